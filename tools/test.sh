#!/usr/bin/env bash
# Installs what the machine lacks (Debian's aapt, zip, unzip), then builds and runs every test.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v zip >/dev/null || ! command -v unzip >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt zip unzip >/dev/null
fi
mvn -B --no-transfer-progress test "$@"
