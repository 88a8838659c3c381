#!/usr/bin/env bash
# Build step run by Maven (pom.xml, phase initialize): unpacks the AndroidX and Material libraries
# in target/libs onto the class path, and links the resources with Debian's aapt, which makes the R
# classes of this library and of each library package, and the resource table Robolectric loads.
set -eu
cd "$(dirname "$0")/target"
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes/com/android/tools generated-sources/r
res=(-S ../src/main/res)
packages=()
for lib in libs/*; do
    name=$(basename "${lib%.*}")
    out=classes
    [[ $name == monitor-* ]] && out=test-classes
    if [[ $lib == *.jar ]]; then
        unzip -qo "$lib" -d $out
        continue
    fi
    unzip -qo "$lib" -d aar/$name
    unzip -qo aar/$name/classes.jar -d $out
    [ -d aar/$name/res ] && res+=(-S aar/$name/res)
    [ -s aar/$name/R.txt ] && packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/$name/AndroidManifest.xml))
done

# aapt v1 predates some of the libraries' resource syntax; each edit below is one it accepts.
rm -rf aar/*/res/*-v3[0-9]*
perl -0pi -e '
    BEGIN {
        local $/;
        for my $file (glob "aar/*/res/values/values.xml") {
            open my $in, "<", $file or die;
            my $text = <$in>;
            $macros{$1} = $2 while $text =~ /<macro name="([^"]*)">([^<]*)<\/macro>/g;
        }
    }
    s/\s*<macro name="[^"]*">[^<]*<\/macro>//g;
    s/\@macro\/(\w+)/$macros{$1}/g;
    s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
    s/<attr format="[^"]*" name="android:/<attr name="android:/g;
    s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    s/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g;
    s/"\@id\//"\@+id\//g;
' $(find aar/*/res -name '*.xml')

aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    "${res[@]}" -J generated-sources/r -F resources.ap_

# Where Robolectric finds the resources (read from the test class path).
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=im.crisp.client\n' \
    "$PWD/resources.ap_" "$(cd ../src/main && pwd)/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
