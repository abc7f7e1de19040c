#!/usr/bin/env bash
# Called by Maven (antrun) with the AAR dependencies: unpacks them, puts their classes into
# target/classes and links their resources with ours through Debian's aapt into R.java sources
# (target/generated-sources/r) and target/resources.ap_, which Robolectric loads.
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
