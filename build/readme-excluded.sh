#!/usr/bin/env bash
# Rewrites the README's "Not yet in the build" list from the pom's compiler <excludes>; an XML
# comment after an <exclude> on its line is its reason and follows the file name.
set -euo pipefail
cd "$(dirname "$0")/.."
list=$(sed -n -e 's|.*<exclude>\(.*\)</exclude> *<!-- *\(.*[^ ]\) *-->.*|- `\1`: \2|p;t' \
  -e 's|.*<exclude>\(.*\)</exclude>.*|- `\1`|p' pom.xml)
awk -v list="$list" '
  /^<!-- excluded:begin -->/ { print; print list; skip = 1; next }
  /^<!-- excluded:end -->/ { skip = 0 }
  !skip' README.md > README.md.new && mv README.md.new README.md
