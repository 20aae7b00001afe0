#!/usr/bin/env bash
# Starts the local MariaDB server if it isn't running, and lets the user the
# settings name (pom.xml: db.user / db.password) use the databases northwind
# and northwind_test.
set -eu
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 1 30); do
        mariadb-admin ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb -e "CREATE USER IF NOT EXISTS 'northwind'@'localhost' IDENTIFIED BY 'northwind';
            GRANT ALL ON northwind.* TO 'northwind'@'localhost';
            GRANT ALL ON northwind_test.* TO 'northwind'@'localhost';
            CREATE DATABASE IF NOT EXISTS northwind_test;"
