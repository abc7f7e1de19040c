#!/usr/bin/env bash
# Maven (antrun) hands it the AARs: their classes go into target/classes, and aapt links their
# resources with ours into R sources and target/resources.ap_, which Robolectric loads.
set -euo pipefail
out=target
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r"
packages=com.to.tolib
res=()
for aar in "$@"; do
    dir="$out/aars/$(basename "$aar" .aar)"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'
    done
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
