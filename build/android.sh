#!/usr/bin/env bash
# The Android build steps Maven lacks, run in generate-sources: unpacks the AARs that
# dependency:copy-dependencies left in target/aar (classes into target/classes, resources
# beside them), compiles all resources with Debian's aapt into R.java and target/resources.ap_,
# and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
T=target
res=(-S src/main/res)
pkgs=()
for f in "$T"/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ]; then
    # aapt 1 rejects the <id name=".."/> shorthand
    { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
here=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/$T/assets
android_resource_apk=$here/$T/resources.ap_
android_custom_package=com.oblatix.spinnerlucky
PROPS
