#!/usr/bin/env python3
"""Stand-in for the guard-patrol app's backend, for tests and local runs.

The real backend is not available. This single standard-library file serves only the calls the
app makes (see RemoteApiService.kt, TokenRefresher.kt, report/ReportApiService.kt and the patrol
models). It keeps its own in-memory data, loaded from seed.json at start, and changes it as calls
come in; nothing is written back to disk.

    python3 stubs/server.py [--port 8765] [--token-ttl 3600] [--refresh-ttl 86400]
                            [--app-version N [--app-version-required]] [--seed stubs/seed.json]

It binds 127.0.0.1 only and prints "stub server listening on http://127.0.0.1:PORT" when ready.
Tokens are opaque random strings, not JWTs. Every /api/ path needs "Authorization: Bearer <access>"
except login, refresh and app-version. Errors are JSON {"message": ...}.
/api/config/online/ always refuses (is_valid false, nothing allowed); nothing can change that.
"""
import argparse
import copy
import json
import re
import secrets
import sys
import threading
import time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

LOCK = threading.Lock()
BAD_JSON = object()  # marks a request body that is not valid JSON


def now_iso():
    return datetime.now(timezone.utc).isoformat(timespec="seconds")


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


class Store:
    """All server state. Callers hold LOCK while using it."""

    def __init__(self, seed, token_ttl, refresh_ttl, app_version, app_version_required=False):
        self.users = {u["id"]: u for u in seed["users"]}
        self.envs = {e["id"]: e for e in seed["environments"]}
        self.points = seed["points"]
        self.notifications = seed["notifications"]
        self.messages = seed["office_messages"]
        self.app_version = dict(seed["app_version"])
        if app_version is not None:
            self.app_version["version_code"] = app_version
            self.app_version["required"] = app_version_required
        self.token_ttl, self.refresh_ttl = token_ttl, refresh_ttl
        self.access = {}    # token -> {"user": id, "exp": t, "refresh": token}
        self.refresh = {}   # token -> {"user": id, "exp": t}
        self.media = {}     # "images/3" -> (content_type, bytes)
        self.media_kind = {}  # "files/2" -> "audio" | "video"
        self.reports, self.patrols, self.emergencies = [], {}, []
        self.seq = {"images": 0, "files": 0, "pictures": 0, "report": 0, "patrol": 0}

    def next_id(self, name):
        self.seq[name] += 1
        return self.seq[name]

    # ---- sessions
    def new_session(self, user_id):
        t = time.time()
        a, r = secrets.token_hex(24), secrets.token_hex(32)
        self.refresh[r] = {"user": user_id, "exp": t + self.refresh_ttl}
        self.access[a] = {"user": user_id, "exp": t + self.token_ttl, "refresh": r}
        return a, r

    def user_for_access(self, token):
        s = self.access.get(token)
        if s is None:
            raise ApiError(401, "Given token not valid for any token type")
        if s["exp"] < time.time():
            raise ApiError(401, "Token is expired")
        return self.users[s["user"]]

    # ---- JSON shapes
    def env_title(self, env_id):
        return self.envs[env_id]["title"] if env_id in self.envs else ""

    def user_response(self, u, origin, access, refresh):
        return {"access": access, "refresh": refresh, "username": u["username"], "id": u["id"],
                "phone": u.get("phone"), "role": u.get("role"), "full_name": u.get("full_name"),
                "organization": u.get("organization"), "active_env": self.env_title(u["active_env"]),
                "picture": absolute(origin, u.get("picture"))}

    def created_by(self, u, origin):
        return {"id": u["id"], "picture": absolute(origin, u.get("picture")), "full_name": u["full_name"]}


def absolute(origin, path):
    return origin + path if path and path.startswith("/") else path


def page(items, query, body, origin, path, with_offset=False):
    """Django-REST limit/offset page; limit and offset come from the query or the JSON body."""
    def num(key, default):
        v = query.get(key, [None])[0]
        if v is None and isinstance(body, dict):
            v = body.get(key)
        try:
            return max(0, int(v)) if v is not None else default
        except (TypeError, ValueError):
            raise ApiError(400, f"{key} must be an integer")
    limit, offset = num("limit", 20) or 20, num("offset", 0)
    link = lambda o: f"{origin}{path}?limit={limit}&offset={o}"
    out = {"count": len(items),
           "next": link(offset + limit) if offset + limit < len(items) else None,
           "previous": link(max(0, offset - limit)) if offset > 0 else None,
           "results": items[offset:offset + limit]}
    if with_offset:
        out["offset"] = offset
    return out


def parse_multipart(content_type, data):
    """Returns {name: (filename, content_type, bytes)} for a multipart/form-data body."""
    m = re.search(r'boundary="?([^";]+)"?', content_type or "")
    if not m or not content_type.lower().startswith("multipart/form-data"):
        raise ApiError(400, "expected multipart/form-data")
    parts = {}
    for chunk in data.split(b"--" + m.group(1).encode())[1:]:
        if chunk.startswith(b"--"):
            break
        head, sep, payload = chunk.partition(b"\r\n\r\n")
        if not sep:
            continue
        headers = {}
        for line in head.decode("utf-8", "replace").split("\r\n"):
            if ":" in line:
                k, v = line.split(":", 1)
                headers[k.strip().lower()] = v.strip()
        disp = headers.get("content-disposition", "")
        name = re.search(r'\bname="?([^";]*)"?', disp)
        fname = re.search(r'filename="?([^";]*)"?', disp)
        if name:
            parts[name.group(1)] = (fname.group(1) if fname else None, headers.get("content-type"),
                                    payload[:-2] if payload.endswith(b"\r\n") else payload)
    return parts


def sniff_type(data, declared, default):
    if declared and declared != "application/octet-stream":
        return declared
    if data[:3] == b"\xff\xd8\xff":
        return "image/jpeg"
    if data[:8] == b"\x89PNG\r\n\x1a\n":
        return "image/png"
    if data[4:8] == b"ftyp":
        return "audio/mp4" if data[8:11] == b"M4A" else "video/mp4"
    if data[:6] == b"#!AMR\n":
        return "audio/amr"
    return default


# ---------------------------------------------------------------- handlers
# Each handler gets (store, req) and returns (status, json_body) or (status, None) for no body.

def login(s, req):
    b = req.json_dict()
    name, pw = b.get("username"), b.get("password")
    if not isinstance(name, str) or not isinstance(pw, str):
        raise ApiError(400, "username and password are required")
    u = next((u for u in s.users.values() if u["username"] == name), None)
    if u is None or u["password"] != pw:
        raise ApiError(401, "No active account found with the given credentials")
    a, r = s.new_session(u["id"])
    return 200, s.user_response(u, req.origin, a, r)


def refresh(s, req):
    tok = req.json_dict().get("refresh")
    if not isinstance(tok, str) or not tok:
        raise ApiError(400, "refresh is required")
    info = s.refresh.get(tok)
    if info is None:
        raise ApiError(401, "Token is invalid or revoked")
    if info["exp"] < time.time():
        del s.refresh[tok]
        raise ApiError(403, "Refresh token is expired")
    del s.refresh[tok]                       # rotate: the old refresh token is revoked
    a, r = s.new_session(info["user"])
    return 200, {"access": a, "refresh": r}


def me(s, req):
    return 200, s.user_response(req.user, req.origin, req.token, s.access[req.token]["refresh"])


def profile(s, req):
    u = req.user
    active = s.envs[u["active_env"]]
    envs = [s.envs[i] for i in u["access_envs"]]
    pic = absolute(req.origin, u.get("picture"))
    # UserProfileResponse has no @SerialName, so its keys are camelCase; snake_case copies are
    # added for a client that maps them instead (the app ignores unknown keys).
    return 200, {"username": u["username"], "firstName": u["first_name"], "activeEnv": active,
                 "picture": pic, "accessEnvs": envs, "role": u["role"],
                 "first_name": u["first_name"], "active_env": active, "access_envs": envs}


def pick(body, *keys):
    return next((body[k] for k in keys if body.get(k) is not None), None)


def profile_update(s, req):
    b, u = req.json_dict(), req.user
    uid = pick(b, "user_id", "userId", "user")
    env = pick(b, "active_env", "selectedEnvId", "selected_env_id", "env_id", "activeEnv")
    if uid is not None and str(uid) != str(u["id"]):
        raise ApiError(400, "user_id does not match the signed-in user")
    try:
        env = int(env)
    except (TypeError, ValueError):
        raise ApiError(400, "active_env (environment id) is required")
    if env not in u["access_envs"]:
        raise ApiError(400, f"environment {env} is not in this user's access list")
    u["active_env"] = env
    return 200, {}


def password_update(s, req):
    b, u = req.json_dict(), req.user
    cur = pick(b, "current_password", "currentPassword", "old_password")
    new = pick(b, "new_password", "newPassword")
    rep = pick(b, "repeat_new_password", "repeatNewPassword")
    if not all(isinstance(x, str) for x in (cur, new, rep)):
        raise ApiError(400, "current_password, new_password and repeat_new_password are required")
    if cur != u["password"]:
        raise ApiError(400, "Current password is wrong")
    if new != rep:
        raise ApiError(400, "New passwords do not match")
    if not new:
        raise ApiError(400, "New password must not be empty")
    u["password"] = new
    return 200, {}


def picture_update(s, req):
    fname, ctype, data = req.multipart().get("picture", (None, None, b""))
    if not data:
        raise ApiError(400, "multipart part 'picture' is required")
    key = f"pictures/{req.user['id']}-{s.next_id('pictures')}.jpg"
    s.media[key] = (sniff_type(data, ctype, "image/jpeg"), data)
    req.user["picture"] = "/media/" + key
    return 200, {}


def scores(s, req):
    # score = 10 * patrols + checkpoints + 5 * reports + 2 * reviews
    out = []
    for u in s.users.values():
        mine = [p for p in s.patrols.values() if p["user"] == u["id"]]
        patrols = len(mine)
        checkpoints = sum(1 for p in mine for pt in p["points"] if pt.get("point") is not None)
        reports = sum(1 for r in s.reports if r["user"] == u["id"])
        reviews = int(u.get("reviews", 0))
        out.append({"full_name": u["full_name"], "username": u["username"],
                    "env": s.env_title(u["active_env"]), "picture": absolute(req.origin, u.get("picture")),
                    "score": 10 * patrols + checkpoints + 5 * reports + 2 * reviews,
                    "reports": reports, "reviews": reviews, "patrols": patrols, "checkpoints": checkpoints})
    out.sort(key=lambda x: (-x["score"], x["username"]))
    return 200, out


def truthy(v):
    return v if isinstance(v, bool) else str(v).lower() in ("1", "true", "yes")


def notifications(s, req):
    f = {k: v[0] for k, v in req.query.items()}
    if isinstance(req.body_json, dict):
        f.update({k: v for k, v in req.body_json.items() if v is not None})
    out = []
    for n in sorted(s.notifications, key=lambda n: n["created_at"], reverse=True):
        if n["recipient"] != req.user["id"]:
            continue
        if "is_read" in f and n["is_read"] != truthy(f["is_read"]):
            continue
        if "category_id" in f and str((n.get("category") or {}).get("id")) != str(f["category_id"]):
            continue
        if "priority" in f and str(n["priority"]) != str(f["priority"]):
            continue
        if "notification_type" in f and n["notification_type"] != f["notification_type"]:
            continue
        if "search" in f and str(f["search"]).lower() not in (n["title"] + " " + n["message"]).lower():
            continue
        n["is_delivered"] = True
        item = {k: v for k, v in n.items() if k != "recipient"}
        item["recipient_name"] = req.user["full_name"]
        out.append(item)
    return 200, out


def noti_stats(s, req):
    return 200, {"count": sum(1 for n in s.notifications
                              if n["recipient"] == req.user["id"] and not n["is_read"])}


def office_messages(s, req):
    return 200, sorted(s.messages, key=lambda m: m["created_at"], reverse=True)


def report_create(s, req):
    b = req.json_dict()
    body, ts = b.get("body"), b.get("timestamp")
    if not isinstance(body, str) or not isinstance(ts, str) or not ts:
        raise ApiError(400, "body and timestamp are required")
    image_id, file_id = pick(b, "image_id", "imageId"), pick(b, "file_id", "fileId")
    if image_id is not None and f"images/{image_id}" not in s.media:
        raise ApiError(400, f"unknown image_id {image_id}")
    if file_id is not None and f"files/{file_id}" not in s.media:
        raise ApiError(400, f"unknown file_id {file_id}")
    if image_id is not None:
        media_type, url = "image", f"/media/images/{image_id}"
    elif file_id is not None:
        media_type, url = s.media_kind[f"files/{file_id}"], f"/media/files/{file_id}"
    else:
        media_type, url = "text", None
    rid = s.next_id("report")
    s.reports.append({"id": rid, "user": req.user["id"], "environment": s.env_title(req.user["active_env"]),
                      "timestamp": ts, "body": body, "lat": pick(b, "lat", "latitude"),
                      "long": pick(b, "long", "longitude"), "accuracy": b.get("accuracy"),
                      "media_type": media_type, "media_url": url, "image_id": image_id, "file_id": file_id})
    return 201, {"report_id": rid}


def report_list(s, req):
    # "m" = mine: the signed-in user's own reports, newest first.
    mine = [r for r in reversed(s.reports) if r["user"] == req.user["id"]]
    items = [{"id": r["id"], "title": (r["body"].splitlines() or [""])[0][:50] or None, "body": r["body"],
              "environment": r["environment"], "timestamp": r["timestamp"],
              "created_by": s.created_by(req.user, req.origin), "media_type": r["media_type"],
              "media_url": absolute(req.origin, r["media_url"])} for r in mine]
    return 200, page(items, req.query, req.body_json, req.origin, req.path_only)


def report_delete(s, req, rid):
    r = next((r for r in s.reports if r["id"] == int(rid)), None)
    if r is None:
        raise ApiError(404, f"report {rid} not found")
    if r["user"] != req.user["id"]:
        raise ApiError(403, "You can only delete your own reports")
    s.reports.remove(r)
    return 204, None


def upload(kind, part, id_key):
    def handler(s, req):
        parts = req.multipart()
        fname, ctype, data = parts.get(part, (None, None, b""))
        if not data:
            raise ApiError(400, f"multipart part '{part}' is required")
        n = s.next_id(kind)
        ctype = sniff_type(data, ctype, "image/jpeg" if kind == "images" else "audio/mpeg")
        s.media[f"{kind}/{n}"] = (ctype, data)
        if kind == "files":
            hint = (parts.get("media_type") or parts.get("type") or (None, None, b""))[2].decode("utf-8", "replace")
            video = "video" in hint.lower() or ctype.startswith("video/") or \
                (fname or "").lower().endswith((".mp4", ".3gp", ".mkv", ".webm"))
            s.media_kind[f"files/{n}"] = "video" if video else "audio"
        return 200, {id_key: n}
    return handler


def tours(s, req):
    env = req.user["active_env"]
    return 200, [{k: p[k] for k in ("id", "title", "qr_code", "nfc_code", "lat", "long", "is_indoor", "tasks")}
                 for p in s.points if p["env"] == env]


def patrol_create(s, req):
    b = req.json_dict()
    for key in ("id", "start", "end", "kind", "points"):
        if key not in b:
            raise ApiError(400, f"{key} is required")
    if not isinstance(b["id"], str) or not b["id"]:
        raise ApiError(400, "id must be a non-empty string (UUID)")
    if b["id"] in s.patrols:
        return 200, {}                       # idempotent re-upload of the same draft
    if b["kind"] not in ("spot", "track", "free"):
        raise ApiError(400, "kind must be spot, track or free")
    point_ids = {p["id"] for p in s.points}
    task_ids = {t["id"] for p in s.points for t in p["tasks"]}
    if not isinstance(b["points"], list):
        raise ApiError(400, "points must be a list")
    for pt in b["points"]:
        if not isinstance(pt, dict) or "timestamp" not in pt or pt.get("kind") not in ("NFC", "QR", "GPS"):
            raise ApiError(400, "each point needs timestamp and kind NFC, QR or GPS")
        if pt.get("point") is not None and pt["point"] not in point_ids:
            raise ApiError(400, f"unknown point {pt['point']}")
        for tv in pt.get("tasks_value") or []:
            if tv.get("task") not in task_ids:
                raise ApiError(400, f"unknown task {tv.get('task')}")
    s.patrols[b["id"]] = {"num": s.next_id("patrol"), "user": req.user["id"], "start": b["start"],
                          "end": b["end"], "kind": b["kind"], "points": b["points"],
                          "env": req.user["active_env"]}
    return 201, {}


def emergency_create(s, req):
    b = req.json_dict()
    if "lat" not in b or "long" not in b:
        raise ApiError(400, "lat and long are required (they may be null)")
    s.emergencies.append({"user": req.user["id"], "lat": b["lat"], "long": b["long"], "time": now_iso()})
    return 201, {}


def patrol_list(s, req):
    mine = sorted((p for p in s.patrols.values() if p["user"] == req.user["id"]),
                  key=lambda p: p["num"], reverse=True)
    items = [{"id": p["num"], "title": f"{p['kind'].capitalize()} patrol - {s.env_title(p['env'])}",
              "desc": f"{sum(1 for x in p['points'] if x.get('point') is not None)} checkpoints, "
                      f"{len(p['points'])} records, {p['start']} to {p['end']}",
              "time": p["end"], "created_by": s.created_by(req.user, req.origin)} for p in mine]
    return 200, page(items, req.query, req.body_json, req.origin, req.path_only, with_offset=True)


def app_version(s, req):
    return 200, {"version_code": s.app_version["version_code"], "required": bool(s.app_version["required"])}


def online_config(s, req):
    # Licence/subscription check: the stand-in always refuses. Deliberately not configurable.
    return 200, {"is_valid": False, "can_post_audio": False, "video_allowed": False, "image_allowed": False}


# (method, path regex, handler, needs bearer token)
ROUTES = [
    ("POST", r"/api/auth/jwt/login/", login, False),
    ("POST", r"/api/auth/jwt/refresh/", refresh, False),
    ("GET", r"/api/config/app-version/", app_version, False),
    ("GET", r"/api/auth/me/", me, True),
    ("GET", r"/api/users/me/profile/", profile, True),
    ("PUT", r"/api/users/me/profile/update/", profile_update, True),
    ("PUT", r"/api/users/me/password/update/", password_update, True),
    ("POST", r"/api/users/me/picture/update/", picture_update, True),
    ("GET", r"/api/office/scores/", scores, True),
    ("GET", r"/api/office/messages/", office_messages, True),
    ("GET", r"/api/noti/list/", notifications, True),
    ("GET", r"/api/noti/stats/", noti_stats, True),
    ("POST", r"/api/patrol/report/create/", report_create, True),
    ("GET", r"/api/patrol/report/m/", report_list, True),
    ("DELETE", r"/api/patrol/report/(\d+)/delete/", report_delete, True),
    ("POST", r"/api/media/upload/standard/file/", upload("files", "file", "file_id"), True),
    ("POST", r"/api/media/upload/standard/image/", upload("images", "image", "image_id"), True),
    ("GET", r"/api/patrol/tours/", tours, True),
    ("POST", r"/api/patrol/create/", patrol_create, True),
    ("POST", r"/api/patrol/emergency/create/", emergency_create, True),
    ("GET", r"/api/patrol/list/", patrol_list, True),
    ("GET", r"/api/config/online/", online_config, True),
]
ROUTES = [(m, re.compile(p + r"\Z"), h, a) for m, p, h, a in ROUTES]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    store = None  # set in main()

    def send(self, status, payload=None, ctype="application/json", raw=None):
        data = raw if raw is not None else (b"" if payload is None else json.dumps(payload).encode())
        self.send_response(status)
        if data or status != 204:
            self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def handle_any(self):
        self.raw = self.read_body()
        url = urlsplit(self.path)
        self.query, self.origin = parse_qs(url.query), "http://" + (self.headers.get("Host") or
                                                                   f"127.0.0.1:{self.server.server_port}")
        self.path_only = url.path
        try:
            self.body_json = json.loads(self.raw) if self.raw and "json" in \
                (self.headers.get("Content-Type") or "application/json") else None
        except ValueError:
            self.body_json = BAD_JSON
        try:
            with LOCK:
                self.dispatch(url.path)
        except ApiError as e:
            self.send(e.status, {"message": e.message})
        except Exception as e:  # a bug in the stub: still answer in the error shape
            self.log_error("internal error: %r", e)
            self.send(500, {"message": f"internal error: {e}"})

    def read_body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass                 # skip trailers
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def dispatch(self, path):
        s = self.store
        if path.startswith("/media/") and self.command in ("GET", "HEAD"):
            item = s.media.get(path[len("/media/"):])
            if item is None:
                raise ApiError(404, "media not found")
            return self.send(200, ctype=item[0], raw=item[1])
        allowed = [r for r in ROUTES if r[1].match(path)]
        if not allowed:
            raise ApiError(404, f"no such endpoint: {path}")
        route = next((r for r in allowed if r[0] == self.command), None)
        if route is None:
            raise ApiError(405, f"method {self.command} not allowed on {path}")
        method, rx, handler, needs_auth = route
        if needs_auth:
            auth = self.headers.get("Authorization") or ""
            if not auth.startswith("Bearer "):
                raise ApiError(401, "Authentication credentials were not provided")
            self.token = auth[len("Bearer "):].strip()
            self.user = s.user_for_access(self.token)
        status, payload = handler(s, self, *rx.match(path).groups())
        self.send(status, payload)

    # helpers used by handlers
    def json_dict(self):
        if self.body_json is BAD_JSON:
            raise ApiError(400, "body is not valid JSON")
        if self.body_json is None:
            return {}
        if not isinstance(self.body_json, dict):
            raise ApiError(400, "body must be a JSON object")
        return self.body_json

    def multipart(self):
        return parse_multipart(self.headers.get("Content-Type"), self.raw)

    do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = do_HEAD = handle_any


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--token-ttl", type=float, default=3600, help="access token lifetime, seconds")
    ap.add_argument("--refresh-ttl", type=float, default=86400, help="refresh token lifetime, seconds")
    ap.add_argument("--app-version", type=int, default=None, help="override seed version_code")
    ap.add_argument("--app-version-required", action="store_true", help="the overriding version is a required update")
    ap.add_argument("--seed", default=str(Path(__file__).with_name("seed.json")))
    args = ap.parse_args()
    seed = json.loads(Path(args.seed).read_text(encoding="utf-8"))
    Handler.store = Store(copy.deepcopy(seed), args.token_ttl, args.refresh_ttl, args.app_version, args.app_version_required)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"stub server listening on http://127.0.0.1:{server.server_port}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
