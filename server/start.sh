#!/usr/bin/env bash
# Starts the app's Parse server on this machine only: a private PostgreSQL 15 cluster with PostGIS
# on 127.0.0.1:54329 and parse-server (config.json) on 127.0.0.1:1337. Installs what is missing,
# waits until the server is healthy, and is safe to run twice. server/stop.sh ends what it started.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run=/tmp/lorvara-parse
pg=/usr/lib/postgresql/15/bin
health=http://127.0.0.1:1337/parse/health

if [ ! -x $pg/postgres ] || [ ! -f /usr/share/postgresql/15/extension/postgis.control ]; then
    apt-get update -q && apt-get install -y -q postgresql-15 postgresql-15-postgis-3
fi
[ -d "$here/node_modules/parse-server" ] || (cd "$here" && npm ci --no-audit --no-fund)

install -d -o postgres -g postgres "$run" "$run/socket"
cd "$run"
as_pg() { runuser -u postgres -- "$@"; }
[ -f data/PG_VERSION ] || as_pg $pg/initdb -D "$run/data" -A trust -U postgres >/dev/null
if ! as_pg $pg/pg_ctl -D "$run/data" status >/dev/null; then
    as_pg $pg/pg_ctl -D "$run/data" -l "$run/postgres.log" -w \
        -o "-h 127.0.0.1 -p 54329 -k $run/socket" start >/dev/null
fi
sql() { PGOPTIONS=--client-min-messages=warning as_pg psql -h 127.0.0.1 -p 54329 -U postgres -v ON_ERROR_STOP=1 -qtA "$@"; }
[ -n "$(sql -c "SELECT 1 FROM pg_roles WHERE rolname = 'lorvara'")" ] || sql -c "CREATE ROLE lorvara LOGIN"
[ -n "$(sql -c "SELECT 1 FROM pg_database WHERE datname = 'lorvara'")" ] || sql -c "CREATE DATABASE lorvara OWNER lorvara"
sql -d lorvara -c "CREATE EXTENSION IF NOT EXISTS postgis"

if ! curl -sf $health >/dev/null; then
    cd "$here"
    setsid node_modules/.bin/parse-server config.json >"$run/parse-server.log" 2>&1 </dev/null &
    echo $! >"$run/parse-server.pid"
fi
for _ in $(seq 60); do
    curl -sf $health >/dev/null && echo "Parse server up: http://127.0.0.1:1337/parse" && exit 0
    sleep 1
done
cat "$run/parse-server.log" >&2
exit 1
