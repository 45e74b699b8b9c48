#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin copied
#   compile-scope AARs -> target/aars/main, all-scope AARs -> target/aars/all, tool jars -> target/tools
# 1. unpacks every AAR; classes.jar + libs/*.jar -> target/classes (test-only AARs -> target/test-classes)
# 2. aapt: app res and assets + all AAR res -> target/resources.ap_ + R.java (app + each AAR package)
# 3. writes com/android/tools/test_config.properties for Robolectric binary resources
# 4. relocates the kotlin-android-extensions compiler plugin for the non-embeddable compiler
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
APP_PKG=${2:-com.ideas.madrecipes.ideas}
T=$BASE/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-unpacked" "$T/generated-sources/aapt" "$T/test-aar-classes"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=(); PKGS=()
unpack() { # aar destClassesDir
  local aar=$1 dest=$2 name d j
  name=$(basename "$aar" .aar); d=$T/aar-unpacked/$name
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*'; done
  return 0
}
shopt -s nullglob
for aar in "$T"/aars/main/*.aar; do
  unpack "$aar" "$T/classes"
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/aars/all/*.aar; do   # test-scope-only AARs (androidx.test:monitor ...)
  [ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-aar-classes"
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/aapt" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PKG
PROPS

if [ -f "$T/tools/kotlin-android-extensions.jar" ]; then
  JAVA=${JAVA_HOME:+$JAVA_HOME/bin/}java
  "$JAVA" -cp "$T/tools/asm.jar:$T/tools/asm-commons.jar" "$BASE/tools/Relocate.java" \
    "$T/tools/kotlin-android-extensions.jar" "$T/tools/kotlin-android-extensions-relocated.jar"
fi
echo "prepare-android: $(ls "$T"/aars/main/*.aar | wc -l) AARs, R.java for $APP_PKG:$EXTRA"
