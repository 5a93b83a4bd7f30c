#!/usr/bin/env bash
# Run command: builds, starts the server stand-in and launches the app in Robolectric (its host here)
# through stubs/host/.../RunApp.java. The optional argument is a file to open through a VIEW intent.
# Prints what the screen shows and writes target/screenshots/safebox.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dsafebox.open="${1:-}"
