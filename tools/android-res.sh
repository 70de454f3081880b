#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (no Android SDK, no Gradle).
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR in target/aar/.
#   1. unzip each AAR; put its classes.jar (and libs/*.jar) contents into target/classes,
#      so javac, kotlinc and surefire all see them (target/classes is on every class path)
#   2. copy each AAR's res/ and fix what Debian's aapt (v1) can't read
#   3. aapt: R.java for the app and for every library package -> target/generated-sources/r,
#      and the packaged resource apk Robolectric loads in binary resource mode -> target/resources.ap_
#   4. target/test-classes/com/android/tools/test_config.properties, read by Robolectric
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
BASE=$1
OUT=$2
APP_PKG=com.xd.wifi.relieved
SDK_RES=$BASE/stubs/res-sdk   # resources of the SDK stand-in: R for com.talrevo.base
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "android-res.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }

UNPACKED=$OUT/aar-unpacked
mkdir -p "$UNPACKED" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# attrs Debian's framework-res (API 29) knows; newer ones (android:lStar, API 31, ...) make aapt fail
FW_ATTRS=$OUT/framework-attrs.txt
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" 2>/dev/null \
  | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$FW_ATTRS"

# Make a library's res/ readable by aapt v1:
#  - <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
#  - <attr name="android:NEW"/> in a declare-styleable, NEW unknown to API 29 -> a local attr android_NEW:
#    the R field (e.g. ColorStateListItem_android_lStar) keeps its name, so library R classes stay complete
#  - <item name="android:NEW">...</item> in styles (values-v31 etc.): dropped
#  - <attr format="float" name="android:alpha"/> (a format on a framework attr): format dropped
#  - <dimen name="x">30%</dimen> (aapt2 only) -> <item type="dimen" format="fraction">
#  - <macro name="m">value</macro> (aapt2, AGP 7+): every @macro/m in the library's res replaced by value
#  - resource dirs for API 30+ (color-v31, values-v31, ...): removed, they name framework resources API 29 lacks
#  - android:NEW="..." XML attributes (layouts, drawables, colors) unknown to API 29: removed
#  - "@id/x" in library XML -> "@+id/x" (aapt v1 wants an id defined before a file refers to it)
fix_res() {
  local res=$1 files unknown a macros
  find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  unknown=$(find "$res" -name '*.xml' ! -path '*/values*' -exec grep -ohE 'android:[A-Za-z0-9_]+=' {} + \
            | sed -E 's/android:([A-Za-z0-9_]+)=/\1/' | sort -u | comm -23 - "$FW_ATTRS" || true)
  for a in $unknown; do
    find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i -E "s#[[:space:]]*android:$a=\"[^\"]*\"##g" {} +
  done
  files=$(find "$res" -path '*/values*' -name '*.xml')
  [ -n "$files" ] || return 0
  sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $files
  macros=$(grep -ohE '<macro name="[^"]+">[^<]*</macro>' $files || true)
  if [ -n "$macros" ]; then
    echo "$macros" | sed -e 's/\\/\\\\/g' -e 's/&/\\&/g' \
      | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_.]|$)~\2\\1~g#' > "$res/../macros.sed"
    find "$res" -name '*.xml' -exec sed -i -E -f "$res/../macros.sed" -f "$res/../macros.sed" {} +
    sed -i -E '/<macro name="[^"]+">[^<]*<\/macro>/d' $files
  fi
  unknown=$(grep -ohE '(<attr|<item) name="android:[A-Za-z0-9_]+"' $files | sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' \
            | sort -u | comm -23 - "$FW_ATTRS" || true)
  for a in $unknown; do
    sed -i -E \
      -e "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>#g" \
      -e "/<item name=\"android:$a\"[^>]*>.*<\/item>/d" $files
  done
}

# 1. unpack AARs (once per AAR file), classes into target/classes
for aar in "$OUT"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$UNPACKED/$name
  if [ ! -f "$dir/.done" ] || [ ! -f "$OUT/classes/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/classes"
    done
    # a module-info.class in target/classes would make javac treat the app as a named module
    rm -f "$OUT/classes/module-info.class"
    # 2. resources: see fix_res above
    [ -d "$dir/res" ] && fix_res "$dir/res"
    touch "$dir/.done" "$OUT/classes/.aar-$name"
  fi
done

# 3. aapt over app res (first = wins) + every library res; R for every library that has an R.txt
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
if [ -d "$SDK_RES" ]; then RES_ARGS+=(-S "$SDK_RES"); PKGS+=(com.talrevo.base); fi
for dir in "$UNPACKED"/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"

# 4. where Robolectric finds manifest, resource apk and R package
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: $(ls "$OUT"/aar/*.aar | wc -l) AARs, R for $APP_PKG + ${#PKGS[@]} library packages, $OUT/resources.ap_"
