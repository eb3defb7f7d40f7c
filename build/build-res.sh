#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources:  build-res.sh <basedir> <build dir>
# Needs: aapt (Debian pkg 'aapt'), /usr/share/android-framework-res/framework-res.apk (pkg 'android-framework-res').
set -euo pipefail
BASE=$(cd "$1" && pwd)
TARGET=$2
AAR=$TARGET/aar                     # each AAR unzipped here
AAR_LIST=$TARGET/aar-files.txt      # written by dependency:build-classpath (includeTypes=aar)
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r
AP=$TARGET/resources.ap_
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

mkdir -p "$CLASSES" "$GEN" "$TARGET/test-classes/com/android/tools"

# 0. unzip each AAR listed by Maven into target/aar/<groupId>/<artifactId>-<version>/ (kept if up to date)
# 1. its classes.jar (+ libs/*.jar) -> target/classes (so it is on the compile and test class path)
resargs=(); pkgs=()
while IFS= read -r f; do
  [ -n "$f" ] || continue
  v=$(basename "$(dirname "$f")"); a=$(basename "$(dirname "$(dirname "$f")")")
  g=$(dirname "$(dirname "$(dirname "$f")")"); g=${g#*/repository/}; g=${g//\//.}
  d=$AAR/$g/$a-$v
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    # aapt2-only syntax that aapt v1 rejects, rewritten to aapt v1 equivalents:
    #  <id name="x"/>                       -> <item type="id" name="x"/>   ("Found tag id where item is expected")
    #  <attr format=".." name="android:x"/>  -> <attr name="android:x"/>     ("Attribute "android:x" has already been defined")
    #  <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction"> ("Fraction types not allowed")
    if [ -d "$d/res" ]; then
      #  res/*-v30 ... *-v39 (API 30+ qualifiers) name framework resources that API-29 framework-res lacks
      #  (e.g. @android:color/system_neutral1_1000 in material 1.6.0 values-v31): drop them
      find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?$' -exec rm -rf {} +
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
        s{<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
      #  android:lStar (API 31) is unknown to API-29 framework-res: drop it from styleables (core >= 1.7.0);
      #  R.styleable.*_android_lStar is then aliased to *_lStar after aapt (see below)
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e 's{\s*<attr\s+name="android:lStar"\s*/>}{}g'
      #  <macro> (aapt2 only, material >= 1.7): inline every @macro/x, drop the <macro> elements
      perl "$BASE/build/expand-macros.pl" "$d/res"
      #  forward reference "@id/x" to an id declared later in the same layout -> "@+id/x" ("No resource found ... @id/x")
      find "$d/res" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES"
    done
    touch "$d/.done"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then resargs+=(-S "$d/res"); fi
  # an R class for every library that has resources (R.txt non-empty) or res/
  if [ -n "$p" ] && { [ -s "$d/R.txt" ] || [ -d "$d/res" ]; }; then pkgs+=("$p"); fi
done < <(tr ':' '\n' < "$AAR_LIST")

pkgs+=(cn.galritra.baseframe cn.galritra.auboweb)   # in-house packages whose R the code imports
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x "$APP_PKG" | sort -u | paste -sd: -)

# 2. aapt v1: app res + every AAR res as overlays, R.java for app + each library package
rm -rf "$GEN"; mkdir -p "$GEN"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
appres=(); [ -d "$BASE/src/main/res" ] && appres=(-S "$BASE/src/main/res")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${appres[@]}" "${resargs[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" -F "$AP"

# 2b. alias R.styleable.X_android_lStar -> X_lStar (dropped above; read by core's ColorStateListInflaterCompat)
grep -rl '_lStar' "$GEN" 2>/dev/null | xargs -r perl -pi -e 's{^(\s*public static (?:final )?int (\w+)_lStar\s*=\s*(\w+);)}{$1 public static final int $2_android_lStar=$3;}' || true

# 3. Robolectric "build system API" config (binary resources)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$APP_PKG
EOF
echo "build-res: $(( ${#resargs[@]} / 2 )) AAR res dirs, R packages: $APP_PKG:$extra"
