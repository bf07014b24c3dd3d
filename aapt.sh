#!/bin/bash
# Makes R.java for the app, its libraries and the push plugin, the resource apk and Robolectric's test config; unpacks AAR classes.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=""; pk=""
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); mkdir -p $T/aars/$n; unzip -qo $f -d $T/aars/$n; done
for d in $T/aars/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*')
  [ -d $d/res ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -d $d/res ] && pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${pk#:}:com.cyrevo.capp2.push
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cyrevo.PointBlank.CompanionApp
P
