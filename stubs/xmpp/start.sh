#!/bin/bash
# Stands in for starting the vendor's chat server (Openfire + plugins): runs Debian's prosody with
# mod_xdet on 127.0.0.1:5222, accounts from the seed. Usage: start.sh [DIR] (default $TMPDIR/xdet-xmpp;
# env XDET_SEED = another seed.json). DIR is wiped and holds config, data, log and prosody.pid.
# Needs `apt-get install prosody`; a Debian prosody started by that install is stopped first.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${1:-${TMPDIR:-/tmp}/xdet-xmpp}
SEED=$(realpath "${XDET_SEED:-$HERE/../server/java/schoolserver/seed.json}")

"$HERE/stop.sh" "$DIR" >/dev/null 2>&1 || true
# The Debian instance that `apt-get install prosody` starts (listens on 5222 on every interface). Its
# init script cannot stop it (it looks for a process named lua5.2), so it is killed by its pid file.
SYSPID=$(cat /run/prosody/prosody.pid 2>/dev/null || true)
if [ -n "$SYSPID" ] && kill -0 "$SYSPID" 2>/dev/null; then
	service prosody stop >/dev/null 2>&1 || true
	kill "$SYSPID" 2>/dev/null || true
	for _ in $(seq 50); do kill -0 "$SYSPID" 2>/dev/null || break; sleep 0.2; done
fi

rm -rf "$DIR"
mkdir -p "$DIR/data"
DIR=$(realpath "$DIR")
sed -e "s|@DIR@|$DIR|g" -e "s|@SEED@|$SEED|g" -e "s|@PLUGINS@|$HERE|g" "$HERE/prosody.cfg.lua" > "$DIR/prosody.cfg.lua"

# username = uid, password = the plain seed password; then the push accounts.
python3 - "$SEED" > "$DIR/accounts" <<'EOF'
import json, sys
seed = json.load(open(sys.argv[1], encoding="utf-8"))
for a in seed["accounts"] + seed.get("xmpp", {}).get("pushAccounts", []):
    print(a["uid"], a["password"])
EOF
while read -r uid pw; do
	prosodyctl --config "$DIR/prosody.cfg.lua" register "$uid" 127.0.0.1 "$pw"
done < "$DIR/accounts"

nohup prosody --config "$DIR/prosody.cfg.lua" -F > "$DIR/console.log" 2>&1 < /dev/null &
PID=$!
for _ in $(seq 100); do
	if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null && [ -s "$DIR/prosody.pid" ]; then
		echo "$DIR/prosody.pid"
		exit 0
	fi
	kill -0 "$PID" 2>/dev/null || break
	sleep 0.2
done
echo "prosody did not come up on 127.0.0.1:5222" >&2
kill "$PID" 2>/dev/null || true
cat "$DIR/console.log" >&2
tail -n 30 "$DIR/prosody.log" >&2 2>/dev/null || true
exit 1
