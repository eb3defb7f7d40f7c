#!/usr/bin/env bash
# The start command: starts the stand-in robot (stubs/robot) and the app under Robolectric, inside a
# network namespace that has only loopback. The app goes from AMRSplashActivity to the discovery
# screen (APPMainActivity); the run prints the activity reached and writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile
bash build/offline.sh mvn -B -o test -Dtest=AppStartTest -Dstart.robot=true | grep -E '^START:|Tests run:|BUILD|ERROR'
