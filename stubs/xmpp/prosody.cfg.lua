-- Stands in for the vendor's chat server config (an Openfire with custom plugins): Debian's prosody 0.12
-- plus mod_xdet. Template: start.sh replaces @DIR@ (data/pid/log folder), @SEED@ (seed.json) and
-- @PLUGINS@ (this folder) with absolute paths and writes the result into @DIR@.

run_as_root = true -- stay the user that starts it (root on CI), so the data folder needs no chown
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
plugin_paths = { "@PLUGINS@" }
log = { info = "@DIR@/prosody.log" }
certificates = "@DIR@" -- none there: no TLS is offered

c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"
c2s_stanza_size_limit = 4 * 1024 * 1024 -- voice messages travel inline as base64
conflict_resolve = "kick_old" -- a second login of an account ends the first with a conflict error

modules_enabled = {
	"roster"; "saslauth"; "presence"; "message"; "iq"; "disco";
	"vcard"; "offline"; "ping"; "posix";
}
modules_disabled = { "s2s"; "tls" }

VirtualHost "127.0.0.1"
	modules_enabled = { "xdet" }
	xdet_seed = "@SEED@"
	xdet_muc_host = "conference.127.0.0.1"

Component "conference.127.0.0.1" "muc"
	restrict_room_creation = true -- rooms are made by mod_xdet only
	muc_tombstones = false -- a destroyed room is gone, not kept as a tombstone
	muc_room_default_persistent = true
	muc_room_default_members_only = false
	muc_room_default_history_length = 20
