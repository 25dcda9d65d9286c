#!/usr/bin/env bash
# The Android build steps that no Maven plug-in here does: each AAR's classes onto the class path,
# R and the resource apk from Debian's aapt, and the Kotlin sources (with the synthetic view
# accessors of kotlin-android-extensions). Run by exec-maven-plugin in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
PKG=com.LanneLix.PrivatePhoto.Gallery
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
packages=()
unpack() { # unpack <jar> <dir>: class files only; unzip exits 11 when a jar holds nothing to take
    unzip -qqo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
}
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$T/classes"
    for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unpack "$jar" "$T/classes"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/test-aars/*.aar; do
    d="$T/aar/test-$(basename "$aar" .aar)"
    unzip -qo "$aar" classes.jar -d "$d"
    unpack "$d/classes.jar" "$T/test-classes"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$FRAMEWORK" -J "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS

classpath="$(tr ':' '\n' < "$T/compile-classpath.txt" | grep -v '\.aar$' | paste -sd:):$T/classes"
rm -rf "$T/kotlin-classes"
java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
    -nowarn -Xskip-metadata-version-check -Xplugin="$T/kotlinc/android-extensions.jar" \
    -P "plugin:org.jetbrains.kotlin.android:package=$PKG" \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -classpath "$classpath" -d "$T/kotlin-classes" src/main/java stubs "$T/generated-sources/r"
cp -r "$T/kotlin-classes/." "$T/classes/"
