#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin), see pom.xml.
#   main: unpack the AARs' classes into target/classes, then build the resource
#         package (target/resources.ap_) and the R classes with Debian's aapt.
#   test: unpack Robolectric's own AARs into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack_classes() { # $1 aar, $2 destination
  local tmp; tmp=$(mktemp -d)
  unzip -qo "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
  done
  rm -rf "$tmp"
}

if [ "${1:-main}" = test ]; then
  mkdir -p $T/test-classes
  for aar in $T/test-aars/*.aar; do [ -f "$aar" ] && unpack_classes "$aar" $T/test-classes; done
  exit 0
fi

mkdir -p $T/classes
if [ ! -f $T/aars/.unpacked ] || [ -n "$(find $T/aars -name '*.aar' -newer $T/aars/.unpacked)" ]; then
  for aar in $T/aars/*.aar; do unpack_classes "$aar" $T/classes; done
  touch $T/aars/.unpacked
fi

# Library resources, rewritten so that aapt v1 reads them (PLAN section 2).
LIBRES=$T/aar-res
rm -rf $LIBRES $T/merged-assets && mkdir -p $LIBRES $T/merged-assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
packages=(com.torvedor.core com.zalvatra.mostown)
resargs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  case "$name" in material-*) continue ;; esac   # compile classpath only
  dir=$LIBRES/$name
  unzip -qo "$aar" 'res/*' 'assets/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/merged-assets/
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
  find "$dir/res" -name '*.xml' -exec sed -i -E -e 's# android:lStar="[^"]*"##g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  resargs+=(-S "$dir/res")
  packages+=("$(sed -nE 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

GEN=$T/generated-sources/r
rm -rf $GEN && mkdir -p $GEN
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -A $T/merged-assets -I $FRAMEWORK -J $GEN -F $T/resources.ap_ \
  --extra-packages "$extra"
