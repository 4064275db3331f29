#!/bin/sh
# Puts each AAR's classes on the class path and links the app's and the AARs' resources with Debian's aapt,
# making R for the app package and for every package whose R the code names.
set -e
mkdir -p target/classes target/test-classes target/generated-sources/r target/res
S=""; P="com.example.lib_network:com.netease.nim.uikit:com.yzq.zxinglibrary"
for a in target/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d target/classes
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -s "$d/R.txt" ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for a in target/aar-test/*.aar; do
  if [ ! -f "target/aar/$(basename "$a")" ]; then
    unzip -p "$a" classes.jar > target/t.jar && unzip -qo target/t.jar -x 'META-INF/*' -d target/test-classes
  fi
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  $A -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" \
  -J target/generated-sources/r -F target/res/resources.ap_
