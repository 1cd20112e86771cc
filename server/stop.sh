#!/usr/bin/env bash
# Stops what server/start.sh started: parse-server by its saved pid, then the private PostgreSQL
# cluster.
run=/tmp/lorvara-parse
if [ -f $run/parse-server.pid ]; then
    kill "$(cat $run/parse-server.pid)" 2>/dev/null
    rm -f $run/parse-server.pid
fi
if [ -f $run/data/postmaster.pid ]; then
    cd $run && runuser -u postgres -- /usr/lib/postgresql/15/bin/pg_ctl -D $run/data -m fast -w stop >/dev/null
fi
exit 0
