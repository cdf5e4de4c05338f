#!/usr/bin/env bash
# Called by app/pom.xml: android-res.sh <project root> <android-libs target dir> <app target dir>
# Runs Debian's aapt on src/main/AndroidManifest.xml + src/main/res + the libraries' res/ and writes
#   <target>/generated-sources/r/**/R.java (app package and every library package, same ids),
#   <target>/resources.ap_ (binary resources for Robolectric) and
#   <target>/test-classes/com/android/tools/test_config.properties (tells Robolectric where they are).
set -euo pipefail
m=$1; libs=$2; t=$3
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $fw ]; then echo "android-res.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; fi
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m/src/main/AndroidManifest.xml" | head -1)
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r" "$t/assets" "$t/test-classes/com/android/tools"
args=(-S "$m/src/main/res")
while read -r d; do args+=(-S "$d"); done < "$libs/aar/res-dirs.txt"
aapt package -f -m --auto-add-overlay -M "$m/src/main/AndroidManifest.xml" "${args[@]}" \
  --extra-packages "$(sort -u "$libs/aar/packages.txt" | paste -sd:)" \
  -I $fw -J "$t/generated-sources/r" -F "$t/resources.ap_"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar, whose attr android-libs.sh stripped (API 31):
# alias it to the app-namespace lStar index so that no library class refers to a missing R field.
sed -i -E 's/^( *)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' \
  "$t/generated-sources/r/androidx/core/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$m/src/main/AndroidManifest.xml
android_merged_resources=$m/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
