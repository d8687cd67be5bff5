#!/usr/bin/env bash
# aapt v1: the app's and every AAR's res -> R.java for all packages (one table) and Robolectric's resource APK.
# usage: aapt.sh <basedir> <targetdir> <extra app packages, colon separated>
set -euo pipefail
base=$1 target=$2 extra_app=${3:-}
aar_dir=$target/aar
gen=$target/generated-sources/aapt
apk=$target/resources.ap_
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
stamp=$target/aapt.stamp

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

# aapt2-only syntax that aapt v1 rejects: <id name>, a format on an android: attr, forward "@id/x" references
fix_res() {
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g' 
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
}

# unzip each AAR of target/aar-files[-test] to target/aar[-test]/<repository path>/
while IFS= read -r f; do
  case $f in
    "$target"/aar-files-test/*) rel=${f#$target/aar-files-test/}; out=$target/aar-test/$(dirname "$rel")
                                [ -f "$target/aar-files/$rel" ] && continue ;;  # not test-only
    *)                          rel=${f#$target/aar-files/};      out=$aar_dir/$(dirname "$rel") ;;
  esac
  if [ ! -d "$out" ] || [ "$f" -nt "$out" ]; then
    rm -rf "$out" && mkdir -p "$out"
    if command -v unzip >/dev/null; then unzip -q -o "$f" -d "$out"; else (cd "$out" && jar xf "$f"); fi
    [ -d "$out/res" ] && fix_res "$out/res"
  fi
done < <(find "$target/aar-files" "$target/aar-files-test" -name '*.aar' 2>/dev/null)

# up to date: no input newer than the stamp
if [ -f "$stamp" ] && [ -f "$apk" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" \
     "$base/src/main/assets" "$aar_dir" "$target/aar-test" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  echo "aapt: up to date"; exit 0
fi

# aapt v1 knows no res/navigation: a copy of res with navigation*/ as xml*/; R.navigation is added below
app_res=$target/res-app
rm -rf "$app_res" && cp -r "$base/src/main/res" "$app_res"
nav_names=()
for d in "$app_res"/navigation*; do
  [ -d "$d" ] || continue
  x=$app_res/xml${d#$app_res/navigation}
  mkdir -p "$x"
  for f in "$d"/*.xml; do
    n=$(basename "$f" .xml)
    [ -e "$x/$n.xml" ] && { echo "res/xml/$n.xml clashes with res/navigation/$n.xml" >&2; exit 1; }
    mv "$f" "$x/"; nav_names+=("$n")
  done
  rmdir "$d"
done
{ grep -rl --include='*.xml' '@navigation/' "$app_res" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fix_res "$app_res"

# the app's res first (first -S wins)
res_args=(-S "$app_res")
packages=()
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
declare -A lib_rtxt=()   # package -> R.txt
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] || continue
  # an empty R.txt: no R class
  if [ -f "$dir/R.txt" ] && [ ! -s "$dir/R.txt" ]; then continue; fi
  packages+=("$pkg")
  [ -f "$dir/R.txt" ] && lib_rtxt[$pkg]=$dir/R.txt
done < <(find "$aar_dir" "$target/aar-test" -name AndroidManifest.xml 2>/dev/null | sort)
[ -n "$extra_app" ] && packages+=(${extra_app//:/ })
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --auto-add-overlay \
  --no-version-vectors \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$apk"
# cut each library's R.java to the symbols of its R.txt, as the Android Gradle plugin does
for pkg in "${!lib_rtxt[@]}"; do
  r=$gen/${pkg//.//}/R.java
  [ -f "$r" ] || continue
  awk -v rtxt="${lib_rtxt[$pkg]}" '
    BEGIN { while ((getline l < rtxt) > 0) { split(l, f, " "); keep[f[2] " " f[3]] = 1 } }
    /^    public static final class [A-Za-z_]+ \{/ { cls = $5; print; next }
    /^ *\/\*\*/ { incomment = 1 }
    incomment { if ($0 ~ /\*\//) incomment = 0; next }
    /^ *@Deprecated/ { ann = ann $0 "\n"; next }
    /^        public static final int(\[\])? / {
      n = $0; sub(/^ *public static final int(\[\])? /, "", n); sub(/[ \t]*=.*/, "", n)
      k = ((cls " " n) in keep); infield = ($0 !~ /;[ \t]*$/); if (k) { printf "%s", ann; print }; ann = ""; next }
    infield { if (k) print; if ($0 ~ /;[ \t]*$/) infield = 0; next }
    { print }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
done

# R.navigation.<name> = R.xml.<name>
if [ ${#nav_names[@]} -gt 0 ]; then
  names=$(printf '%s\n' "${nav_names[@]}" | sort -u | paste -sd'|' -)
  find "$gen" -name R.java | while IFS= read -r r; do
    fields=$(sed -n '/public static final class xml {/,/^    }/p' "$r" | grep -E "int ($names)=" || true)
    [ -n "$fields" ] || continue
    { sed -n '1,/^public final class R {/p' "$r"
      echo "    public static final class navigation {"; echo "$fields"; echo "    }"
      sed '1,/^public final class R {/d' "$r"; } > "$r.tmp" && mv "$r.tmp" "$r"
  done
fi
touch "$stamp"
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_package:$extra"
