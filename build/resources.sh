#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AARs onto the class paths, writes BuildConfig
# and the base_url resource from the build setting, runs Debian's aapt to make R and the resources
# apk, and tells Robolectric where they are.
set -euo pipefail
target=$1 base_url=$2
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$gen/com/app" "$target/generated-res/values"

res_args=() packages=()
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$target/aar/$name
  out=$target/test-classes
  [[ -f $target/aars/main/$name.aar ]] && out=$target/classes
  if [[ ! -d $dir ]]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -q -o "$jar" -d "$out"
    done
  fi
  if [[ $out == "$target/classes" && -d $dir/res ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

cat > "$target/generated-res/values/base_url.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources><string name="base_url" translatable="false">$base_url</string></resources>
XML
cat > "$gen/com/app/BuildConfig.java" <<JAVA
package com.app;

public final class BuildConfig {
    public static final String BASE_URL = "$base_url";
}
JAVA

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -S "$target/generated-res" -S "$top/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.apk" --custom-package com --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.apk
PROPS
