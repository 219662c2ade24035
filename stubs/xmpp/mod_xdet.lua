-- Stands in for the vendor chat server's own plugins: class rooms (list / create / members IQs),
-- server receipts and server time on chat and groupchat messages, and the seed people's vCards.
-- Loaded on the VirtualHost; reads the seed from the option xdet_seed, the rooms live on xdet_muc_host.

local st = require "util.stanza";
local json = require "util.json";
local jid_split = require "util.jid".split;
local jid_host = require "util.jid".host;
local now = require "util.time".now;
local new_id = require "util.id".medium;

local host = module.host;
local muc_host = module:get_option_string("xdet_muc_host", "conference." .. host);
local seed_path = assert(module:get_option_path("xdet_seed"), "xdet_seed is not set");

local f = assert(io.open(seed_path, "r"));
local seed = assert(json.decode(f:read("*a")), "seed is not JSON");
f:close();

local xmpp = seed.xmpp or {};
local names = {}; -- uid -> display name
for _, a in ipairs(seed.accounts or {}) do names[a.uid] = a.name; end
for _, s in ipairs(seed.students or {}) do names[s.id] = names[s.id] or s.name; end

local logouts = module:open_store("xdet_logout");

local function millis()
	return string.format("%.0f", now() * 1000);
end

local function room_jid(class)
	return class.id .. "@" .. muc_host;
end

-- Classes of a user: the ones they teach (classes[].teacher) and the one they study in (students[].cid).
local function classes_of(uid)
	local list = {};
	for _, c in ipairs(seed.classes or {}) do
		local member = c.teacher == uid;
		for _, s in ipairs(seed.students or {}) do
			if s.id == uid and s.cid == c.id then member = true; end
		end
		if member then list[#list + 1] = c; end
	end
	return list;
end

-- Members of a class: its teacher first, then its students.
local function members_of(class)
	local list = {};
	if class.teacher then list[1] = class.teacher; end
	for _, s in ipairs(seed.students or {}) do
		if s.cid == class.id and s.id ~= class.teacher then list[#list + 1] = s.id; end
	end
	return list;
end

local function muc()
	local h = prosody.hosts[muc_host];
	return h and h.modules.muc;
end

local function room_exists(class)
	return muc().get_room_from_jid(room_jid(class)) ~= nil;
end

local function create_room(class)
	local m = muc();
	local room = m.get_room_from_jid(room_jid(class)) or m.create_room(room_jid(class));
	room:set_name(class.name);
	room:set_persistent(true);
	room:set_members_only(false);
	for _, uid in ipairs(members_of(class)) do
		room:set_affiliation(true, uid .. "@" .. host, uid == class.teacher and "owner" or "member");
	end
	room:save(true);
	module:log("info", "Room %s (%s) created", room.jid, class.name);
end

local function uid_of(event, el)
	local uid = el:get_child_text("uid");
	if uid and uid ~= "" then return uid; end
	return event.origin.username;
end

-- <query xmlns="xdet:load:user:muc"><uid/></query>: the user's class rooms and last logout time,
-- or <create xmlns="xdet:create:room"><result>none</result></create> while a room is missing.
local function load_user_muc(event)
	local stanza = event.stanza;
	local uid = uid_of(event, stanza.tags[1]);
	local classes = classes_of(uid);
	for _, c in ipairs(classes) do
		if not room_exists(c) then
			event.origin.send(st.reply(stanza):tag("create", { xmlns = "xdet:create:room" })
				:text_tag("result", "none"));
			return true;
		end
	end
	local reply = st.reply(stanza):tag("query", { xmlns = "xdet:load:user:muc" });
	for _, c in ipairs(classes) do
		reply:text_tag("room", room_jid(c), { account = uid .. "@" .. host, roomname = c.name });
	end
	local last = logouts:get(uid);
	reply:text_tag("time", last and last.time or "0");
	event.origin.send(reply);
	return true;
end

-- <create xmlns="xdet:create:room">…<uid/>…</create>: makes the user's class rooms (the seed decides which).
local function create_rooms(event)
	local stanza = event.stanza;
	for _, c in ipairs(classes_of(uid_of(event, stanza.tags[1]))) do
		create_room(c);
	end
	event.origin.send(st.reply(stanza):tag("create", { xmlns = "xdet:create:room" }):text_tag("result", "done"));
	return true;
end

-- <load xmlns="com:douwong:load:room:member"><room>ROOMJID</room></load>: the class members.
local function load_room_member(event)
	local stanza = event.stanza;
	local node = jid_split(stanza.tags[1]:get_child_text("room") or "");
	local reply = st.reply(stanza):tag("load", { xmlns = "com:douwong:load:room:member" });
	for _, c in ipairs(seed.classes or {}) do
		if c.id == node then
			for _, uid in ipairs(members_of(c)) do
				reply:text_tag("jid", uid .. "@" .. host, { name = names[uid] or uid });
			end
		end
	end
	event.origin.send(reply);
	return true;
end

for _, to in ipairs({ "bare", "host" }) do
	module:hook("iq/" .. to .. "/xdet:load:user:muc:query", load_user_muc);
	module:hook("iq/" .. to .. "/xdet:create:room:create", create_rooms);
	module:hook("iq/" .. to .. "/com:douwong:load:room:member:load", load_room_member);
end

-- Chat and groupchat from a local client: stamp the server time, route, then send the sender a receipt.
local function on_message(event)
	local origin, stanza = event.origin, event.stanza;
	local kind = stanza.attr.type;
	if kind ~= "chat" and kind ~= "groupchat" then return; end
	if kind == "groupchat" and jid_host(stanza.attr.to) ~= muc_host then return; end
	local time = stanza:get_child("time", "chat:server:time");
	if not time then
		stanza:tag("time", { xmlns = "chat:server:time", value = millis() }):up();
		time = stanza:get_child("time", "chat:server:time");
	end
	prosody.core_post_stanza(origin, stanza);
	origin.send(st.message({ to = origin.full_jid, from = host, id = new_id() })
		:tag("reply", { xmlns = "douwong:xmpp:reply", id = stanza.attr.id }):up()
		:tag("time", { xmlns = "chat:server:time", value = time.attr.value }));
	return true;
end
module:hook("pre-message/bare", on_message, -1000);
module:hook("pre-message/full", on_message, -1000);

-- End of a session: remembered as the user's last logout time (epoch millis).
-- A second login of an account ends the first session with a bare <conflict/> stream error, as the
-- vendor's server does (prosody's own kick adds a <text/>, which smack 3.2.1 reads as the condition).
module:hook("pre-resource-bind", function(event)
	local session = event.session;
	local user = prosody.hosts[session.host].sessions[session.username];
	local old = user and event.resource and user.sessions[event.resource];
	if old then
		old:close({ condition = "conflict" });
	end
end);

module:hook("resource-unbind", function(event)
	local username = event.session.username;
	if username then logouts:set(username, { time = millis() }); end
end);

-- vCards of the seed accounts, the push accounts and the students that only appear as class members:
-- FN = name, type = 0 teacher / 1 student.
local vcards = module:open_store("vcard");
local function add_vcard(uid, name, kind)
	if vcards:get(uid) then return; end
	vcards:set(uid, st.preserialize(st.stanza("vCard", { xmlns = "vcard-temp" })
		:text_tag("FN", name):text_tag("type", tostring(kind))));
end
for _, a in ipairs(seed.accounts or {}) do add_vcard(a.uid, a.name, a.type or 0); end
for _, p in ipairs(xmpp.pushAccounts or {}) do add_vcard(p.uid, p.name, 0); end
for _, s in ipairs(seed.students or {}) do add_vcard(s.id, s.name, 1); end

-- Rooms the seed lists as already created: made once every host is up.
local function create_seed_rooms()
	for _, id in ipairs(xmpp.createdRooms or {}) do
		for _, c in ipairs(seed.classes or {}) do
			if c.id == id and not room_exists(c) then create_room(c); end
		end
	end
end
if prosody.start_time then
	create_seed_rooms(); -- module (re)loaded into a running server
else
	module:hook_global("server-started", create_seed_rooms);
end
