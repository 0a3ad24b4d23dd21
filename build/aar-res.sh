#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# links all resources with Debian's aapt (Android 10 framework) into R.java + a resource apk,
# and writes Robolectric's com/android/tools/test_config.properties.
# usage: aar-res.sh <basedir> <build dir> <app package> [own extra R packages, colon-separated]
set -euo pipefail
BASE=$1; T=$2; PKG=$3; OWN=${4:-}
FW=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do command -v $tool >/dev/null || { echo "$tool missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES=()   # "<R.txt line count> <res dir> <package>" for AARs with resources
for scope in main test; do
  dest="$T/classes"; [ $scope = test ] && dest="$T/test-classes"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    # AAR classes (and bundled libs/*.jar) go straight into the output folder: on javac's and surefire's class path
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi; done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt2-isms that aapt1 rejects: <id name=../>, format= on android: attrs in styleables, forward @id/ refs
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      RES+=("$(wc -l < "$d/R.txt" 2>/dev/null || echo 0) $d/res $p")
    fi
  done
done
# consumers before their dependencies (a library's R.txt includes its dependencies' symbols)
S=(); X=(); PK="${OWN:+:$OWN}"
while read -r _ dir p; do [ -n "$dir" ] && S+=(-S "$dir") && PK="$PK:$p"; done < <(printf '%s\n' "${RES[@]}" | sort -rn)
[ -n "$PK" ] && X=(--extra-packages "${PK#:}")
# assets: src/main/assets, plus each preset plug-in folder src/main/preset-plugins/<name>_<version>/ zipped
# (plain files in the repo) to assets/<name>/<name>_<version>.zip, where FileUtil.copyPresetPlugins looks
A="$T/assets"; rm -rf "$A"; mkdir -p "$A"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$A/"
for p in "$BASE"/src/main/preset-plugins/*/; do
  [ -d "$p" ] || continue; n=$(basename "$p"); mkdir -p "$A/${n%%_*}"
  jar --create --no-manifest --file "$A/${n%%_*}/$n.zip" -C "$p" .
done
ASSETS=(-A "$A")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${S[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" "${X[@]}" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
