#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar, jetifies the ones that still name
# android.support, puts their classes on the class path and has Debian's aapt make R and the
# binary resource package that Robolectric loads.
# Arguments: project dir, build dir, class path of the jetifier processor.
set -euo pipefail
base=$1; target=$2; jetcp=$3
aar=$target/aar
stamp=$target/aar/.prepared
framework=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$stamp" ]; then
    for kind in main test; do
        classes=$target/classes; [ $kind = test ] && classes=$target/test-classes
        mkdir -p "$classes"
        for f in "$aar/$kind"/*.aar; do
            name=$(basename "$f" .aar)
            case "$name" in
                core-0.9.6.0|library-1.4.2|android-rate-1.0.1)
                    java -cp "$jetcp" "$base/build/Jetify.java" "$f" "$aar/$name-jetified.aar"
                    f=$aar/$name-jetified.aar ;;
            esac
            rm -rf "$aar/$kind/$name"; unzip -q -o "$f" -d "$aar/$kind/$name"
            [ -f "$aar/$kind/$name/classes.jar" ] && unzip -q -o "$aar/$kind/$name/classes.jar" -d "$classes" -x 'META-INF/*'
            for j in "$aar/$kind/$name"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/*'; done
            # aapt v1 does not take <id name="..."/> in values files
            if [ -d "$aar/$kind/$name/res" ]; then
                { grep -rl '<id name=' "$aar/$kind/$name/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
            fi
        done
    done
    touch "$stamp"
fi

args=(); packages=()
for d in "$aar"/main/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
    [ -f "$d/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
    -I "$framework" -J "$target/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
