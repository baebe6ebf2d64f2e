#!/usr/bin/env bash
# Build step run by pom.xml before compiling: unpacks the AARs (classes into target/classes, res for aapt),
# links src/main/res with Debian's aapt into R classes and the resource APK that Robolectric loads, and
# stages src/main/java less the files named in pom.xml's compile.excludes.
# Usage: prepare.sh <project dir> "<excluded paths under src/main/java>"
set -euo pipefail
cd "$1"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/staged $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/staged

unpack() { # $1 = aar, $2 = classes folder
  local d=$T/aar/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' || true
  done
}
for f in $T/aars/*.aar; do unpack "$f" $T/classes; done
for f in $T/test-aars/*.aar; do [ -f "$f" ] && unpack "$f" $T/test-classes; done

# AAR res written for aapt2, rewritten so that aapt 1 takes it
find $T/aar -path '*/res/*' -name '*.xml' -print0 | xargs -0 sed -i -E \
  -e 's/<id name="([^"]+)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
  -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
  -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
  -e 's/="@id\//="@+id\//g'

res=(-S src/main/res); pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ] && pkgs+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -I $FW \
  -J $T/generated-sources/r -F $T/student.apk "${assets[@]}" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/student.apk
android_custom_package=com.ixmevik.student
PROPS

cp -r src/main/java/. $T/staged/
for f in $2; do rm -f "$T/staged/$f"; done
