#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, runs Debian's aapt over the app's and the AARs'
# resources to make every R.java, and tells Robolectric where the manifest and the resources are.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES="" PKGS="com.evvofen.commonlibrary"
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  mkdir -p "$d" && unzip -q -o "$a" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*.jar' -d "$d" 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$PKGS" $A
P=$(pwd)
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/%s/resources.ap_\nandroid_custom_package=com.evvofen.driver\n' \
  "$P" "$P" "$T" > $T/test-classes/com/android/tools/test_config.properties
python3 scripts/jetify.py $T/classes/com/scwang $T/classes/com/trello
