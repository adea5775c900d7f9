#!/usr/bin/env bash
# Android resource step of the Maven build; exec-maven-plugin runs it in generate-sources,
# right after maven-dependency-plugin has copied every AAR to $B/aar-files/<group>.<artifact>-<version>.aar
#   usage: android-res.sh <build dir, e.g. target>
# It writes:
#   $B/app-sources/                the sources that the build compiles: src/main/java less the paths of
#                                  left-out.txt, plus the stand-ins of stubs/src
#   $B/aar/<group>.<artifact>-<version>/   each AAR unpacked; its res/ patched for aapt v1
#   $B/classes/                    classes.jar and libs/*.jar of every AAR, expanded (compile + test class path)
#   $B/generated-sources/r/        R.java for the app package and for every AAR package that has resources
#                                  (ANDROID_R_MODE=stubs: library R classes as empty subclasses of the app's R)
#   $B/app.ap_                     resource APK: resources.arsc, binary manifest, compiled res/, assets/
#   $B/test-classes/com/android/tools/test_config.properties   where Robolectric finds the APK and manifest
# Needs: Debian's aapt + android-framework-res (aapt v1, framework-res API 29), unzip, sed, find.
set -euo pipefail
shopt -s nullglob
SELF=$(realpath "$0"); cd "$(dirname "$SELF")"
B=$(realpath -m "${1:-target}")
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
R_MODE=${ANDROID_R_MODE:-full}   # full: aapt --extra-packages (a complete R.java per package); stubs: see below
MANIFEST=$PWD/src/main/AndroidManifest.xml
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "android-res.sh: $t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-res.sh: $FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

# The sources that compile: everything under src/main/java but the paths that left-out.txt lists
rm -rf "$B/app-sources"; mkdir -p "$B"; cp -r src/main/java "$B/app-sources"
[ -d stubs/src ] && cp -r stubs/src/. "$B/app-sources/"     # stand-ins for outside code (README.md, "Stand-ins")
{ grep -v '^#' left-out.txt || true; } | sed "s#^#$B/app-sources/#" | tr '\n' '\0' | xargs -0 -r rm -rf

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }

mkdir -p "$B/aar-files" "$B/classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$MANIFEST
android_resource_apk=$B/app.ap_
android_custom_package=$(pkg_of "$MANIFEST")
EOT

# Up to date? Inputs: this script, R_MODE, the set of AARs, the manifest, src/main/res, src/main/assets.
stamp="R_MODE=$R_MODE $(ls "$B/aar-files")"
if [ -f "$B/app.ap_" ] && [ "$stamp" = "$(cat "$B/classes/.aars" 2>/dev/null)" ] &&
   [ -z "$(find "$SELF" "$MANIFEST" src/main/res $(ls -d src/main/assets 2>/dev/null) -newer "$B/app.ap_" -print -quit)" ]; then
  echo "android-res.sh: up to date"; exit 0
fi
res=(-S src/main/res)            # the app's res first: aapt v1 gives the leftmost -S precedence
assets=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
pkgs=()
for f in "$B"/aar-files/*.aar; do
  d=$B/aar/$(basename "$f" .aar)
  rm -rf "$d"; mkdir -p "$d"
  unzip -qqo "$f" -d "$d"
  # AAR classes onto the class path: expand classes.jar and libs/*.jar into target/classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$B/classes"
  done
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt v1 patches (idempotent; harmless on AARs that don't need them):
  #  1. lifecycle/savedstate <id name=".."/>  -> <item type="id" .../>  ("Found tag id where item is expected")
  #  2. constraintlayout re-declares formats of android: attrs  ("android:alpha has already been defined")
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)" ?/>#<attr name="\1"/>#g' {} +
  #  3. material's timepicker layouts use @id/ before the id is defined
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S "$d/res")
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] && pkgs+=("$p") || echo "android-res.sh: WARNING: no package in $d/AndroidManifest.xml, no R for it" >&2
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$B/generated-sources/r"/*
lib_r=(); [ "$R_MODE" = full ] && [ -n "$extra" ] && lib_r=(--extra-packages "$extra")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" "${res[@]}" "${assets[@]}" "${lib_r[@]}" \
  -J "$B/generated-sources/r" -F "$B/app.ap_"
if [ "$R_MODE" = stubs ]; then
  # One full R (the app's); each library's R.<type> is an empty subclass of it, since the JVM resolves a
  # static field through the superclass.
  app=$(pkg_of "$MANIFEST"); appR=$B/generated-sources/r/${app//.//}/R.java
  sed -i 's/public static final class /public static class /' "$appR"
  types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$appR")
  for p in $(tr : ' ' <<< "$extra"); do
    mkdir -p "$B/generated-sources/r/${p//.//}"
    { echo "package $p;"; echo "public final class R {"
      for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
      echo "}"; } > "$B/generated-sources/r/${p//.//}/R.java"
  done
fi
echo "$stamp" > "$B/classes/.aars"
echo "android-res.sh: $(( ${#res[@]} / 2 )) res dirs; R.java ($R_MODE) for the app + $(tr : '\n' <<< "$extra" | grep -c .) library packages; $B/app.ap_"
