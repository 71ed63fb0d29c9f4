#!/usr/bin/env bash
# Called by pom.xml before compiling: unpacks each AAR's classes into target/classes, links
# src/main/res with the AARs' resources through Debian's aapt2 (R.java for each package into
# target/gen) and tells Robolectric where the linked resources are.
set -e
cd target
aapt2=/usr/lib/android-sdk/build-tools/debian/aapt2
rm -rf aars res gen && mkdir -p aars res gen classes/com/android/tools
packages=com.velnolix.note
for aar in aar/*.aar; do
    dir=aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
    if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        $aapt2 compile --dir "$dir/res" -o "res/${dir#aars/}.zip"
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
done
$aapt2 compile --dir ../src/main/res -o app.zip
$aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
    $(printf -- '-R %s ' res/*.zip) app.zip --auto-add-overlay --java gen --extra-packages "$packages" -o resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.velnolix.note\n' \
    "$PWD/resources.ap_" "$PWD/../src/main/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
