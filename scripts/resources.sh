#!/bin/bash
# Unpacks the AARs that Maven copied, and makes R and the resource package with Debian's aapt (README.md, Build layout).
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked; mkdir -p $T/aar-unpacked $T/classes $T/test-classes $T/generated-sources/r
RES_ARGS=(); PKGS=()
unpack() { # $1 aar, $2 classes dir
  local d=$T/aar-unpacked/$(basename "$1" .aar)
  mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in $T/aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  [ -f "$T/aars/$(basename "$a")" ] && continue
  unpack "$a" $T/test-classes
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${RES_ARGS[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ ${EXTRA:+--extra-packages $EXTRA}
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
