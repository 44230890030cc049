#!/bin/bash
# Android side of a plain-Maven build; maven-antrun-plugin runs it in generate-sources, after
# maven-dependency-plugin copied the AARs to target/aar/main/*.aar (compile+runtime scope) and
# target/aar/test/*.aar (test scope).
#  1. expands each AAR once; unzips its classes.jar and libs/*.jar into target/aar/classes-{main,test},
#     copied (hard links) into a fresh target/classes (main) or target/test-classes (test) at each
#     build: the class paths Maven gives kotlinc, javac and surefire;
#     rewrites its res/ for aapt v1 (tools/aar-res-fix.py).
#  2. aapt (Debian, v1) merges src/main/res (first = wins) with every AAR's res/, writes
#     target/generated-sources/r (R.java of the app package + a thin R for every AAR package
#     that has an R.txt, their classes.jar hold no R, + the extra packages given as $3) and the
#     binary resource table target/resources.ap_.
#     It also writes the app's BuildConfig (DEBUG) there.
#  3. Robolectric: target/robolectric/AndroidManifest.xml (main manifest + the <activity>s of
#     test-scope AAR manifests, e.g. ui-test-manifest's ComponentActivity) and
#     target/test-classes/com/android/tools/test_config.properties, read by Robolectric 4.18.1.
# env: AAPT (aapt), FRAMEWORK_RES (the -I table), MAX_RES_VERSION (29: the API of that table)
# usage: android-res.sh <basedir> <builddir> [extra:packages]
set -euo pipefail
shopt -s nullglob
BASE=$1; OUT=$2; EXTRA=${3:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/r
command -v "$AAPT" >/dev/null || { echo "android-res.sh: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$GEN"; mkdir -p "$GEN"
# expand each AAR copied by maven-dependency-plugin (target/aar/{main,test}/G.A-V.aar) once,
# and its classes.jar + libs/*.jar into the class output directory of its scope
xzip() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" || [ $? -eq 1 ]; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi; }
# names in the -I framework table, for aar-res-fix.py
FW_NAMES=$OUT/aar/framework-names.txt
mkdir -p "$OUT/aar"
if [ ! -s "$FW_NAMES" ] || [ "$FRAMEWORK_RES" -nt "$FW_NAMES" ]; then
  "$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
    | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z-]*\/[A-Za-z0-9_.]*\):.*/\1/p' | sort -u > "$FW_NAMES"
fi
for kind in main test; do
  # the AARs' classes are kept in target/aar/classes-<kind>; the class output directory starts each
  # build as a fresh hard-linked copy of them, so no class of an earlier build (a source file since
  # left out) stays behind for the compilers to find
  classes=$OUT/aar/classes-$kind
  out_classes=$OUT/classes; [ $kind = test ] && out_classes=$OUT/test-classes
  mkdir -p "$classes"
  for aar in "$OUT/aar/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; xzip "$aar" "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && xzip "$j" "$classes"; done
      [ -d "$d/res" ] && python3 "$BASE/tools/aar-res-fix.py" "$FW_NAMES" "$d/res"
      touch "$d"
    fi
  done
  rm -rf "$out_classes"; mkdir -p "$out_classes"; cp -al "$classes/." "$out_classes/"
done
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
res=(-S "$BASE/src/main/res")
pkgs=()
dirs=()
for kind in main test; do
  for a in "$OUT/aar/$kind"/*.aar; do [ -f "$a" ] && dirs+=("${a%.aar}"); done
done
for d in "${dirs[@]}"; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" ${EXTRA//:/ } | grep -v "^$APP_PKG\$" | sort -u | paste -sd: -)
# res/*-vNN directories above the -I table's API level are left out (Debian's table is API 29)
MAX_RES_VERSION=${MAX_RES_VERSION:-29}
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors --max-res-version "$MAX_RES_VERSION" \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res[@]}" \
  -J "$GEN" -F "$OUT/resources.ap_"
# R for the other packages: instead of aapt's --extra-packages (a full 2.5 MB copy of R.java per
# package, 90 MB for 35 AARs), thin classes that extend the app's R classes: the JVM resolves
# a static field through superclasses, and javac/kotlinc still inline the constants.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/^\(    public static\) final \(class [a-z_]* {\)/\1 \2/' "$APP_R"
types=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$APP_R")
for pkg in ${extra//:/ }; do
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {";
    for t in $types; do echo "    public static final class $t extends $APP_PKG.R.$t {}"; done; echo "}"; } > "$GEN/${pkg//.//}/R.java"
done
# BuildConfig, as an Android build writes it (this build is a debug build)
mkdir -p "$GEN/${APP_PKG//.//}"
{ echo "package $APP_PKG;"; echo "public final class BuildConfig {";
  echo "    public static final boolean DEBUG = true;"; echo "}"; } > "$GEN/${APP_PKG//.//}/BuildConfig.java"
# Robolectric: manifest with test-only activities added, and the build-system properties file
mkdir -p "$OUT/robolectric" "$OUT/test-classes/com/android/tools"
python3 - "$MANIFEST" "$OUT/robolectric/AndroidManifest.xml" "$OUT"/aar/test/*/AndroidManifest.xml <<'PY'
import sys, xml.etree.ElementTree as ET
A = "{http://schemas.android.com/apk/res/android}"
ET.register_namespace("android", A[1:-1]); ET.register_namespace("tools", "http://schemas.android.com/tools")
main = ET.parse(sys.argv[1]); app = main.getroot().find("application")
have = {e.get(A + "name") for e in app}
for lib in sys.argv[3:]:
    for act in ET.parse(lib).getroot().iter("activity"):
        if act.get(A + "name") not in have:
            app.append(act); have.add(act.get(A + "name"))
main.write(sys.argv[2], encoding="utf-8", xml_declaration=True)
PY
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/robolectric/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | grep -c .) extra packages, ${#dirs[@]} AARs, $(( ${#res[@]} / 2 )) res dirs"
