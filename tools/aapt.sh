#!/usr/bin/env bash
# Makes R (for the app and every library that has resources) and the resources APK with Debian's
# aapt, from src/main/res and the res/ of each AAR on the class path (unpacked there by the
# aar-extension), and writes Robolectric's test_config.properties so that the tests use them.
# Called by Maven in generate-sources with the test class path as $1.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target/aapt
rm -rf "$target" target/generated-sources/r
mkdir -p "$target/libres" target/generated-sources/r target/test-classes/com/android/tools

args=()
packages=()
declare -A seen=()
IFS=':' read -ra entries <<< "$1"
for entry in "${entries[@]}"; do
    case "$entry" in */.aar-unpacked/*) ;; *) continue ;; esac
    lib=$(dirname "$entry")
    [[ -n "${seen[$lib]:-}" ]] && continue
    seen[$lib]=1
    if [[ -s "$lib/R.txt" ]]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
    fi
    if [[ -d "$lib/res" ]]; then
        # aapt v1 reads neither <id name="x"/> nor android:lStar (API 31): fix a copy.
        copy="$target/libres/${#seen[@]}"
        cp -r "$lib/res" "$copy"
        { grep -rlE '<id name=|lStar' "$copy" || true; } | xargs -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
            -e '/<attr name="android:lStar"\s*\/>/d' \
            -e '/<item name="android:lStar">[^<]*<\/item>/d' \
            -e 's# android:lStar="[^"]*"##g'
        args+=(-S "$copy")
    fi
done
extra=$(IFS=':'; echo "${packages[*]}")

# The tests host composables in androidx.activity.ComponentActivity, as ui-test-manifest's manifest
# declares it; AAR manifests are not merged, so the manifest of the tests' resources APK adds it to
# the app's.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
    src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
    -M "$target/AndroidManifest.xml" -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r ${extra:+--extra-packages "$extra"} \
    -F "$target/resources.ap_"

cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$target/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.example.mailorganizer
EOF
