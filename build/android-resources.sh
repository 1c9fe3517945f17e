#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (one folder each), puts their classes on the main or test class
# path, and has aapt write R (the app's, recyclerview's and core's, with the same ids) and the
# resource package that Robolectric loads through com/android/tools/test_config.properties.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1 framework=$2
for kind in main test; do
  out=$target/classes; [ "$kind" = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target"/aar/$kind/*/*.aar; do
    [ -f "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res \
  -S "$(ls -d "$target"/aar/main/recyclerview-*/recyclerview-*/res)" \
  -S "$(ls -d "$target"/aar/main/core-*/core-*/res)" \
  --extra-packages androidx.recyclerview:androidx.core \
  -J "$target/generated-sources/r" -A src/main/assets -F "$target/app.apk"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.velvidex.base
PROPS
