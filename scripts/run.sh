#!/usr/bin/env bash
# Starts the program: starts MariaDB if it isn't running, creates and seeds the
# database when it is missing (an existing one is never touched), builds and
# runs form.MainMDI. Extra arguments go to Maven, e.g. -Ddb.name=shop.
set -eu
cd "$(dirname "$0")/.."
db=northwind
for arg in "$@"; do
    case "$arg" in -Ddb.name=*) db="${arg#-Ddb.name=}";; esac
done
scripts/start-db.sh
if ! mariadb -e "USE \`$db\`" 2>/dev/null; then
    mariadb -e "CREATE DATABASE \`$db\`; GRANT ALL ON \`$db\`.* TO 'northwind'@'localhost';"
    mariadb "$db" < src/main/resources/db/schema.sql
fi
mvn -q "$@" process-classes exec:exec
