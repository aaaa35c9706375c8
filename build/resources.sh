#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks the AAR dependencies onto the class
# paths, links the app's res/ with the libraries' res/ and the assets through aapt (R classes + resource apk),
# builds the native stand-in, and writes the file through which Robolectric finds the manifest and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/src"
res=(); pkgs=com.obtalor.uikit:com.obtalor.baseutils
unpack() { # $1 aar, $2 class folder
  local d="$T/aar/$(basename "$1" .aar)"
  unzip -q -o "$1" classes.jar 'libs/*.jar' AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' 'module-info.class' 2>/dev/null || true
  done
  if [ -d "$d/res" ]; then
    # aapt v1 reads <id name="x"/> only as <item type="id" name="x"/>,
    # and a unitless dimen only as a float item
    { grep -rlE '<id name=|<dimen name="[^"]*">[0-9.]+<' "$d/res" || true; } | xargs -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+)</dimen>#<item name="\1" format="float" type="dimen">\2</item>#g'
    res+=(-S "$d/res")
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done
# the apk's assets: the app's own pages and the ECharts library they draw with (unpacked from its WebJar by the pom)
rm -rf "$T/assets"; mkdir -p "$T/assets/js"; cp -r src/main/assets/. "$T/assets/"
cp "$(find "$T/echarts" -name echarts.min.js | head -1)" "$T/assets/js/echarts.min.js"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J "$T/src" -F "$T/app.ap_"
# the stand-in for the native signing library that JNIUtils loads, built for this machine
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$T/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$T/native/libhougarden-jni.so" stubs/native/hougarden-jni.c
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.obtalor.oneroof
P
