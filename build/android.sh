#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied, puts their
# classes into target/classes and links the app's resources with theirs, writing R for every
# package and the resources file that Robolectric loads.
set -e
AARS=target/aars
UNPACKED=target/aar-unpacked
GEN=target/generated-sources/r
rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$GEN" target/classes
RES=""
PACKAGES=""
for aar in "$AARS"/*.aar; do
    dir="$UNPACKED/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        # aapt 1 does not read <id name="x"/>.
        find "$dir/res" -name '*.xml' -path '*/values*' \
            -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        RES="$RES -S $dir/res"
    fi
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F target/resources.ap_ \
    --extra-packages "${PACKAGES#:}"
