#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs into the class
# output, links the resources with aapt (R classes + the resource apk Robolectric reads) and compiles
# the native stand-ins from stubs/.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$(realpath -m "${1:-target}")
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/native" "$out/test-classes/com/android/tools"

res_args=(-S src/main/res)
pkgs=()
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] && [ "$aar" -nt "$file" ] || { rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$file" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && (cd "$out/classes" && unzip -qo "$aar/classes.jar" && rm -rf META-INF)
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
# AARs that only the tests use (androidx.test for Robolectric): their classes go to the test classes
for file in "$out"/aar-test/*.aar; do
  [ -f "$out/aar/$(basename "$file")" ] && continue
  unzip -qo "$file" classes.jar -d "$out/aar-test/tmp" && (cd "$out/test-classes" && unzip -qo ../aar-test/tmp/classes.jar && rm -rf META-INF)
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.lanrivex.dreamworld
CFG

jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
cc_jni() { gcc -shared -fPIC -O1 -I"$jhome/include" -I"$jhome/include/linux" -o "$@"; }
python3 stubs/gen_natives.py dygame "$out/native/dygame.c" \
  $(grep -rlE '^[^/*]*\bnative\b[^(]*\(' src/main/java/org src/main/java/com/lanrivex src/main/java/com/zallarix/plugin src/main/java/com/zallarix/speech 2>/dev/null || true)
cc_jni "$out/native/libdygame.so" "$out/native/dygame.c"
if [ -f stubs/dymediasdk.c ]; then cc_jni "$out/native/libdymediasdk.so" stubs/dymediasdk.c; fi
