#!/bin/bash
# Maven puts no aar on a classpath: unzip each aar's classes (compile ones into target/classes,
# test-only ones into target/test-classes), then let Debian's aapt make R and the resource apk
# (target/resources.ap_) that Robolectric loads. Run by exec-maven-plugin in generate-sources.
set -e
framework=$1
compile=$(cat target/aars-compile.txt)
res="" packages=""
mkdir -p target/aars target/classes target/test-classes target/generated-sources/r
for aar in $(tr ':' ' ' < target/aars-all.txt); do
    dir=target/aars/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    dest=target/test-classes
    if grep -qF "$aar" <<< "$compile"; then
        dest=target/classes
        [ -d "$dir/res" ] && res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I "$framework" -J target/generated-sources/r \
    --extra-packages "${packages#:}" -F target/resources.ap_
