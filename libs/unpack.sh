#!/bin/bash
# Unpacks each aar that copy-dependencies brought into target/aars: its classes (classes.jar and libs/*.jar) go
# into target/classes, packed as this module's jar; its res/ and AndroidManifest.xml stay in target/aar/<name>/
# for aapt (../build/aapt.sh).
set -e
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes
# The swipe layout (com.daimajia.swipelayout:library) is built against the old support library: rewritten to AndroidX
java -cp "$(cat jetifier.cp)" ../Jetify.java aars/library-1.2.0.aar jetified.aar && mv jetified.aar aars/library-1.2.0.aar
for f in aars/*.aar; do
  d="aar/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 2>/dev/null || true; fi
  done
done
# aapt v1 refuses a format= on a redeclared android: attribute (constraintlayout's values.xml), and reads ids
# only as <item type="id">
find aar -path '*/res/values*/*.xml' -exec sed -i -E \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
  -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
  -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
