#!/usr/bin/env bash
# offline.sh CMD...: runs CMD in a new network namespace that has only loopback (with a multicast route on lo),
# so that nothing the app or the stand-in robot sends can leave this machine.
set -euo pipefail
exec unshare -n bash -c 'ip link set lo up && ip route add 224.0.0.0/4 dev lo && exec "$@"' offline "$@"
