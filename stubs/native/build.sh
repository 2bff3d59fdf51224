#!/bin/sh
# Builds the stand-in native e2ee_pqc library (see e2ee_pqc.c) into $2/libe2ee_pqc.so.
# Usage: build.sh JAVA_HOME OUTPUT_DIR
set -e
mkdir -p "$2"
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" -o "$2/libe2ee_pqc.so" "$(dirname "$0")/e2ee_pqc.c"
