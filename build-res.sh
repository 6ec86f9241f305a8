#!/bin/bash
set -e
cd target
mkdir -p classes r
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
done
sed -i -e 's/"@id\//"@+id\//g' -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' aar/*/res/*/*.xml
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $(for r in aar/*/res; do echo -S $r; done) --extra-packages $pkgs -J r -F resources.ap_
javac -d classes $(find r -name R.java)
