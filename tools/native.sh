#!/bin/sh
# Builds each stubs/native/<name>.c into <out>/lib<name>.so with the machine's gcc (a no-op when there are none).
# Usage: native.sh <stubs/native dir> <out dir> <java.home>
set -e
src=$1 out=$2 jh=$3
mkdir -p "$out"
[ -d "$src" ] || exit 0
for c in "$src"/*.c; do
    [ -e "$c" ] || continue
    name=$(basename "$c" .c)
    so="$out/lib$name.so"
    # a file may #include another of the folder, so any newer file there rebuilds it
    [ -e "$so" ] && [ -z "$(find "$src" -type f -newer "$so")" ] && continue
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$so" "$c"
done
