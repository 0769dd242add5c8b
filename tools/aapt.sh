#!/usr/bin/env bash
# Build step, run by Maven (generate-sources) after it has copied every AAR into <target>/aar: opens each, puts
# the AARs' classes on the class paths, then runs Debian's aapt once over the app's res and each AAR's res. It writes R for
# the app, its two other resource packages and each AAR's package, the resource package that Robolectric reads,
# and the test_config.properties that tells Robolectric where those are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
packages=com.dalneno.foregroundpaper.mainbundle:com.dian91.account
for file in "$target"/aar/*.aar; do
    aar=$target/aar/$(basename "$file" .aar)/
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$aar"res ]; then
        res+=(-S "$aar"res)
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
    fi
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dalneno.foregroundpaper
PROPS
