#!/bin/sh
# From the pom: AAR classes, R classes and resource apk (aapt), Robolectric's config.
set -e
t=$PWD/target
mkdir -p $t/classes/com/android/tools $t/r
res= packages=
for aar in "$@"; do
  case $aar in *.aar) ;; *) continue ;; esac
  d=$t/aar/$(basename $aar .aar)
  mkdir -p $d && unzip -qo $aar -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
  packages=$packages$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml):
  [ -d $d/res ] || continue
  res="$res -S $d/res"
  sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' $d/res/values/values.xml 2>/dev/null || true
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/app.ap_ --extra-packages $packages
javac -nowarn -d $t/classes $(find $t/r -name '*.java')
printf '%s\n' android_merged_manifest=$PWD/src/main/AndroidManifest.xml android_resource_apk=$t/app.ap_ \
  android_custom_package=com.mylaps.eventapp.runromania > $t/classes/com/android/tools/test_config.properties
