#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars (classes into the class folders, res for aapt),
# then makes R.java and the resource apk with aapt. Args: TARGET framework-res.apk
set -euo pipefail
target=$1
framework=$2
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        # Robolectric's own AARs are for the tests only
        case $name in monitor|espresso-idling-resource) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
        (cd "$out" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        # Debian's aapt (v1) does not know AAPT2's <id name="x"/>
        find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
