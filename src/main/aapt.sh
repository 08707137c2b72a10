#!/bin/bash
# Does here what Android's Gradle plugin does: unpacks the AARs that Maven copied to target/aar
# (classes of test AARs into target/test-classes), then lets Debian's aapt make R for the app and
# each library, and the resource apk that Robolectric reads.
set -e
cd target
S= X=
for a in aar/*.aar aar/test/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q $a -d $d
  o=classes; [[ $a == aar/test/* ]] && o=test-classes
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $o
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && X="$X:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r --extra-packages ${X#:} -F app.apk
