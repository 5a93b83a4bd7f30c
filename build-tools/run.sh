#!/usr/bin/env bash
# Run command: builds, starts the server stand-in and launches the app in Robolectric (its host here)
# through stubs/host/.../RunApp.java. Arguments, both optional: a file to open through a VIEW intent, and
# the WeChat union id of a seeded user to sign in as first (stubs/server/seed.txt, e.g. wx_alice).
# Prints what the screen shows and writes target/screenshots/safebox.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dsafebox.open="${1:-}" -Dsafebox.user="${2:-}"
