#!/usr/bin/env bash
# Android resource/AAR preparation for a plain Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in the generate-sources phase, from the project base dir:
#   build-tools/android-prep.sh <main-aar-list> <test-aar-list>
# Each list is the output of maven-dependency-plugin:build-classpath with includeTypes=aar
# (':'-separated paths of .aar files in the local repository, in Maven's dependency order).
#
# It
#  1. explodes every AAR into target/aar/exploded/<name>/ and unpacks its classes.jar (and libs/*.jar)
#     into target/classes (compile + runtime scope AARs) or target/test-classes (test-only AARs),
#     so that kotlinc, javac and surefire see them without any class path tricks;
#  2. stages src/main/res for Debian's aapt (v1): res/navigation -> res/xml, @navigation/ -> @xml/,
#     "@id/ -> "@+id/ (aapt v1 knows no 'navigation' type and wants ids declared before use);
#  3. runs aapt once over the app res + every AAR res (--auto-add-overlay), producing
#     target/generated-sources/r/<app package>/R.java and target/aapt/resources.ap_ (the binary
#     resources Robolectric loads);
#  4. writes one small R.java per library package (from its R.txt), whose nested classes extend the
#     app's R classes (the JVM resolves the inherited static fields), instead of aapt's
#     --extra-packages which would write a full 1.4 MB R.java per library;
#  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail

MAIN_LIST=${1:?main aar list}
TEST_LIST=${2:?test aar list}
BASE=$(pwd)
T=$BASE/target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
GEN=$T/generated-sources/r
OUT=$T/aapt
EXPLODED=$T/aar/exploded

# --- 0. tools: Debian's aapt + framework-res.apk (install them if missing and we are root) ---
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "[android-prep] installing Debian packages aapt android-framework-res"
    apt-get update -qq >/dev/null
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "[android-prep] need Debian packages: aapt android-framework-res" >&2
    exit 1
  fi
fi

mkdir -p "$T/classes" "$T/test-classes" "$GEN" "$OUT" "$EXPLODED"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

explode() { # $1 = .aar path -> echo exploded dir
  local aar=$1 name dir
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # aapt v1 quirks in newer AARs: <id name=""/> tags, redefined android: attrs with a format,
    # ids referred to before they are declared
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

unpack_classes() { # $1 = exploded dir, $2 = classes output dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
}

# --- 1. AAR classes ---
mapfile -t MAIN_AARS < <(split "$MAIN_LIST")
mapfile -t TEST_AARS < <(split "$TEST_LIST")
declare -A IS_MAIN=()
RES_ARGS=()
LIB_DIRS=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  d=$(explode "$aar")
  unpack_classes "$d" "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  LIB_DIRS+=("$d")
done
for aar in "${TEST_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  d=$(explode "$aar")
  unpack_classes "$d" "$T/test-classes"
done

# --- 2. stage the app's res for aapt v1 ---
STAGED=$OUT/res-app
rm -rf "$STAGED"; mkdir -p "$STAGED"
NAV_NAMES=()
if [ -d "$RES" ]; then
  cp -R "$RES"/. "$STAGED"/
  if [ -d "$STAGED/navigation" ]; then
    mkdir -p "$STAGED/xml"
    for f in "$STAGED"/navigation/*.xml; do NAV_NAMES+=("$(basename "$f" .xml)"); mv "$f" "$STAGED/xml/"; done
    rmdir "$STAGED/navigation"
  fi
  find "$STAGED" -name '*.xml' -exec sed -i -e 's#@navigation/#@xml/#g' -e 's#"@id/#"@+id/#g' {} +
fi

# --- 3. aapt ---
APP_PKG=$(pkg_of "$MANIFEST")
APP_DIR=$GEN/${APP_PKG//.//}
rm -rf "$GEN"; mkdir -p "$GEN"
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$STAGED" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# app R: nested classes non-final so that library R classes can extend them; R.navigation alias
sed -i 's/public static final class /public static class /' "$APP_DIR/R.java"
if [ ${#NAV_NAMES[@]} -gt 0 ]; then
  {
    echo "    /** res/navigation files, compiled by aapt v1 as res/xml. */"
    echo "    public static final class navigation {"
    for n in "${NAV_NAMES[@]}"; do echo "        public static final int $n = xml.$n;"; done
    echo "    }"
  } > "$OUT/nav.java"
  # insert before the last closing brace of R.java
  sed -i '$ d' "$APP_DIR/R.java"
  cat "$OUT/nav.java" >> "$APP_DIR/R.java"
  echo "}" >> "$APP_DIR/R.java"
fi

# --- 4. per-library R classes ---
APP_TYPES=$(sed -n 's/^    public static class \([a-z]*\) {$/\1/p' "$APP_DIR/R.java")
declare -A DONE_PKG=(["$APP_PKG"]=1)
for d in "${LIB_DIRS[@]}"; do
  [ -s "$d/R.txt" ] || continue
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "${DONE_PKG[$p]:-}" ] && continue
  DONE_PKG[$p]=1
  mkdir -p "$GEN/${p//.//}"
  {
    echo "package $p;"
    echo "/** Generated by build-tools/android-prep.sh: inherits the ids of $APP_PKG.R */"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $APP_TYPES; do echo "    public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    echo "}"
  } > "$GEN/${p//.//}/R.java"
done

# --- 5. Robolectric build-system properties (binary resources mode) ---
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$APP_PKG
EOF
echo "[android-prep] ${#MAIN_AARS[@]} main AARs, ${#TEST_AARS[@]} test-scope AARs, R for ${#DONE_PKG[@]} packages"
