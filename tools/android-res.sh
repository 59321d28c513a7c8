#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs and apklibs, puts the AAR
# classes into target/classes, compiles and links every resource with Debian's aapt2 (the given
# R.java keeps its ids through --stable-ids) and writes Robolectric's test_config.properties.
# Usage: tools/android-res.sh <maven build directory>
set -euo pipefail
T=$(realpath "$1")
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKG=cz.obrirel.sauto

stamp=$T/res.stamp
if [ -f "$stamp" ] && [ -z "$(find "$B/src/main/res" "$B/src/main/AndroidManifest.xml" "$B/src/main/java/cz/obrirel/sauto/R.java" "$B/pom.xml" "$0" -newer "$stamp" 2>/dev/null | head -1)" ]; then
    exit 0
fi

rm -rf "$T/aar" "$T/apklib" "$T/res-flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/apklib/src" "$T/res-flat" "$T/generated-sources/r" "$T/classes" "$T/assets"

packages=(eu.inmite.android.fw)
overlays=()
for f in "$T"/aar-files/*.aar "$T"/aar-files/*.apklib; do
    [ -e "$f" ] || continue
    name=$(basename "$f"); name=${name%.*}
    d=$T/aar/$name
    unzip -q -o "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || true
    done
    [ -d "$d/src" ] && cp -r "$d/src/." "$T/apklib/src/"
    # android.jar stand-ins that some apklibs ship are not wanted next to android-all
    rm -f "$T/apklib/src/android/R.java"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
        # framework-res.apk is API 29: androidx.core names android:lStar (API 31)
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
        aapt2 compile --dir "$d/res" -o "$T/res-flat/$name.zip"
        overlays+=(-R "$T/res-flat/$name.zip")
    fi
done

mkdir -p "$T/test-classes"
for f in "$T"/aar-test-files/*.aar; do
    [ -e "$f" ] || continue
    unzip -p "$f" classes.jar > "$T/aar/test-classes.jar"
    unzip -qq -o "$T/aar/test-classes.jar" -x 'META-INF/*' -d "$T/test-classes" 2>/dev/null || true
done

# the given R.java's ids, one line per resource: cz.obrirel.sauto:layout/fragment_main = 0x7f0c0012
awk -v pkg=$PKG '
    /static final class [a-z]+ / { type = $5 }
    /public static final int [A-Za-z0-9_]+ = 0x/ && type != "styleable" {
        name = $5; id = $7; sub(/;.*/, "", id); print pkg ":" type "/" name " = " id
    }' "$B/src/main/java/cz/obrirel/sauto/R.java" > "$T/stable-ids.txt"

aapt2 compile --dir "$B/src/main/res" -o "$T/res-flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$FRAMEWORK" --manifest "$B/src/main/AndroidManifest.xml" --auto-add-overlay \
    "${overlays[@]}" -R "$T/res-flat/app.zip" \
    --stable-ids "$T/stable-ids.txt" --custom-package $PKG --extra-packages "$extra" \
    --java "$T/generated-sources/r" -o "$T/app.ap_"
# the given R.java stands for the app's package
rm -f "$T/generated-sources/r/cz/obrirel/sauto/R.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/app.ap_
android_custom_package=$PKG
EOF
touch "$stamp"
