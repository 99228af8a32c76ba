#!/usr/bin/env bash
# Called by the pom (generate-sources). Unpacks the AARs Maven resolved (their classes go onto the
# main or test class path), rewrites their res for aapt v1, and runs Debian's aapt over the app's
# res and theirs to make R for every package and target/android/resources.apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/android
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/gen" target/classes target/test-classes

# unpack LIST DEST: each AAR once; its classes.jar and libs/*.jar into DEST
resdirs=() packages=() seen=" "
unpack() {
  local list=$1 dest=$2 n=0 aar name dir jar
  [ -s "$list" ] || return 0
  for aar in $(tr ':' '\n' < "$list"); do
    n=$((n + 1))
    name=$(basename "$aar" .aar)
    case "$seen" in *" $name "*) continue ;; esac
    seen="$seen$name "
    dir=$out/aar/$(printf %03d $n)-$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$dest" && jar xf "$OLDPWD/$jar")
      done
      rm -rf "$dest/META-INF/MANIFEST.MF"
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
          's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
      fi
    fi
    if [ "$dest" = target/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      resdirs+=(-S "$dir/res")
    fi
    if [ "$dest" = target/classes ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
  done
}
unpack "$out/aars-main.txt" target/classes
unpack "$out/aars-test.txt" target/test-classes

# The app's own packages; androidx.cardview keeps the R class the sources ship.
app=(com.vallator.chibrain.base com.vallator.chibrain.home com.vallator.chibrain.module_common
     com.vallator.chibrain.module_login com.vallator.common.view)
extra=$(printf '%s\n' "${app[@]}" "${packages[@]}" | grep -v '^androidx.cardview$' | sort -u | paste -sd:)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -J "$out/gen" --extra-packages "$extra" \
  -F "$out/resources.apk"
