#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (paths listed by maven-dependency-plugin), puts their classes on
# the class path (target/classes, test AARs into target/test-classes) and runs Debian's aapt over
# the app's and the libraries' resources: R.java for every package and target/resources.ap_.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # $1 = list file, $2 = classes folder; prints each unpacked folder
    local path dir
    tr ':' '\n' < "$1" | while read -r path || [ -n "$path" ]; do
        [ -n "$path" ] || continue
        dir=$aar/$(basename "$path" .aar)
        if [ ! -e "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            (cd "$dir" && jar xf "$path")
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && (cd "$2" && jar xf "$jar")
            done
            rm -rf "$2/META-INF"
            fix_res "$dir/res"
            touch "$dir/.done"
        fi
        echo "$dir"
    done
}

fix_res() { # rewrites what aapt v1 rejects, in the unpacked copies only
    [ -d "$1" ] || return 0
    find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    find "$1" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
}

libs=$(unpack "$aar/main.txt" "$target/classes")
unpack "$aar/test.txt" "$target/test-classes" > /dev/null

res_args=(-S "$root/src/main/res")
packages=()
for dir in $libs; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" 2>&1 | grep -v 'Invalid ID 0x00000000' || true
test -s "$target/resources.ap_"
