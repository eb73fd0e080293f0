#!/usr/bin/env python3
"""Stand-in for the app's own web service, which can't be had: ads_state.php, the table sync calls
(WebServiceForApp get_* and drama_service getTable*), the drama, social and YouTube feed calls of
drama_service, and Graph's /{id}/videos. All answers come from a data file (stubs/data.json by
default); every "{base}" in it becomes this server's own address. /img/* answers a tiny solid PNG
and /media/* a few bytes, so images and players get something.

python3 stubs/server.py [--port N] [--data FILE]   (127.0.0.1 only; port 0 = any free port)
Prints "READY <port>" once listening, then serves until killed.
"""
import argparse
import json
import mimetypes
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

# Column order of the app's local tables (its select * readers rely on it)
SCHEMA = {
    "myradio": "id name category detail url image isPlay more dupdate",
    "mysocial": "id name icon feed_id description more dupdate",
    "mytv": "id name category image url status details more dupdate",
    "mytv_channel": "id name icon more dupdate",
    "video_channel": "id name channel category category_th status dupdate",
    "drama": "id name image url_details channel_id status more2 more3 dupdate",
    "drama_channel": "id name icon more2 more3 dupdate",
    "playlist_category": "id name icon more dupdate more2 more3",
    "playlist_channel": "id name more dupdate",
    "playlist_items": "id name channel_id category_id image url date_onair status more more2 more3 dupdate",
}
SYNC = {
    "/WebServiceForApp/rest/service/get_radio": "myradio",
    "/WebServiceForApp/rest/service/get_social": "mysocial",
    "/WebServiceForApp/rest/service/get_tv2": "mytv",
    "/WebServiceForApp/rest/service/get_yt": "video_channel",
    "/WebServiceForApp/rest/service/get_tv_channel": "mytv_channel",
    "/drama_service/rest/service/getTableDrama": "drama",
    "/drama_service/rest/service/getTableDramaChannel": "drama_channel",
    "/drama_service/rest/service/getTablePlaylistCategory": "playlist_category",
    "/drama_service/rest/service/getTablePlaylistChannel": "playlist_channel",
    "/drama_service/rest/service/getTablePlaylistItems": "playlist_items",
}
DRAMA = "/drama_service/rest/service_drama/"
SERVICE = "/drama_service/rest/service/"
YT_PAGE = 5  # YouTube's own default page size, used when the request names no limit


def png(seed):
    """A 16x16 PNG in one colour picked from seed."""
    rgb = struct.pack(">I", zlib.crc32(seed.encode()) | 0x404040)[1:]
    rows = (b"\0" + rgb * 16) * 16
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Data:
    """The data file with {base} filled in; read again whenever the file changes."""

    def __init__(self, path, base):
        self.path, self.base, self.stamp, self.value = path, base, None, None

    def get(self):
        stamp = os.stat(self.path).st_mtime_ns
        if stamp != self.stamp:
            with open(self.path, encoding="utf-8") as f:
                self.value = json.loads(f.read().replace("{base}", self.base))
            self.stamp = stamp
        return self.value


def sql_values(table, row):
    cols = SCHEMA[table].split()
    vals = ",".join("'" + str(row.get(c, "")).replace("'", "''") + "'" for c in cols)
    return "(" + ",".join(cols) + ") values (" + vals + ")"


def page_token(more, start_next, page):
    return {"isNextPage": more, "startNext": str(start_next), "startPage": str(page)}


def drama_of(d, url):
    return next((r for r in d["tables"]["drama"] if r["url_details"] == url), {})


def episode_item(d, url, ep):
    drama = drama_of(d, url)
    return {"type": 1, "title": ep["title"], "dramaName": drama.get("name", ""),
            "description": ep.get("description", ""), "href": ep["href"],
            "image": ep.get("image", drama.get("image", "")),
            "videos": [{"iFrame": iframe(u), "urlVideo": u} for u in ep.get("parts", [])]}


def iframe(url):
    return '<iframe width="640" height="360" src="%s" frameborder="0" allowfullscreen></iframe>' % url


def to_int(value, default):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def social_page(d, channel, after, limit):
    videos = d["social"].get(channel, [])
    start = min(to_int(after, 0), len(videos))
    end = min(start + limit, len(videos))
    return videos[start:end], start, end, end < len(videos)


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, code, body, ctype="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()  # ASCII with \u escapes: no charset questions
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        d = self.server.data.get()
        url = urlsplit(self.path)
        path, query = url.path, {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = path.strip("/").split("/")
        if path == "/ads_state.php":
            s = d["settings"]
            self.send(200, [{"banner_id": s["banner_id"], "fullscreen_id": s["fullscreen_id"],
                             "status": s["status"], "details": "#".join(
                                 [s["logo"], s["menu"], s["mod"], s["yt_url"], s["fb_token"]]),
                             "message": s["message"], "message_go": s["message_go"],
                             "help_url": s["help_url"]}])
        elif parts[0] == "img" and len(parts) > 1:
            self.send(200, png(path), "image/png")
        elif parts[0] == "media" and len(parts) > 1:
            self.send(200, b"\0" * 64, mimetypes.guess_type(path)[0] or "application/octet-stream")
        elif len(parts) == 2 and parts[1] == "videos":
            self.graph_videos(d, parts[0], query)
        else:
            self.send(404, {"error": "not found"})

    def graph_videos(self, d, channel, query):
        """Graph's /{id}/videos: paging.next is the full address of the next page, absent on the last."""
        limit = to_int(query.get("limit"), 25)
        data, start, end, more = social_page(d, channel, query.get("after"), limit)
        paging = {"cursors": {"before": str(start), "after": str(end)}}
        if more:
            paging["next"] = "%s/%s/videos?access_token=%s&limit=%d&after=%d" % (
                self.server.base, quote(channel), quote(query.get("access_token", "")), limit, end)
        self.send(200, {"data": data, "paging": paging})

    def do_POST(self):
        d = self.server.data.get()
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        try:
            body = json.loads(raw) if raw.strip() else {}
            if isinstance(body, str):  # a JSON text sent as a JSON string
                body = json.loads(body)
        except ValueError:
            return self.send(400, {"error": "bad json"})
        path = urlsplit(self.path).path
        if path in SYNC:
            table = SYNC[path]
            since = body.get("datetime", "")
            rows = [r for r in d["tables"].get(table, []) if r.get("dupdate", "") > since]
            self.send(200, {"title": table, "data": [
                {"id": str(r["id"]), "name": r.get("name", ""), "insert": sql_values(table, r)}
                for r in rows]})
        elif path == DRAMA + "get_drama_list_video_details_each5":
            url, page = body.get("url", ""), body.get("page", "1")
            eps = d["episodes"].get(url, [])
            start, each = to_int(body.get("start"), 0), to_int(body.get("each"), 5)
            end = min(start + each, len(eps))
            self.send(200, {"items": [episode_item(d, url, e) for e in eps[start:end]],
                            "nextPageToken": page_token(end < len(eps), end, page)})
        elif path == DRAMA + "get_drama_list":
            url, page = body.get("url", ""), max(to_int(body.get("page"), 1), 1)
            eps = d["episodes"].get(url, [])
            start = (page - 1) * 5
            items = [episode_item(d, url, e) for e in eps[start:start + 5]]
            for item in items:
                del item["type"], item["videos"]
            self.send(200, {"items": items,
                            "nextPageToken": page_token(start + 5 < len(eps), 0, page + 1)})
        elif path == DRAMA + "get_drama_list_details":
            href = body.get("href", "")
            ep = next((e for eps in d["episodes"].values() for e in eps if e["href"] == href), {})
            self.send(200, {"items": [{"iFrame": iframe(u), "urlVideo": u} for u in ep.get("parts", [])],
                            "content": {"single_content": ep.get("content", "")}})
        elif path == SERVICE + "get_social_feed":
            limit = to_int(body.get("limit"), 15)
            data, start, end, more = social_page(d, body.get("channelID", ""), body.get("after"), limit)
            self.send(200, {"data": data, "paging": {"cursors": {"before": str(start), "after": str(end)}}})
        elif path == SERVICE + "get_yt_feed_and_playlist":
            self.yt_feed(d, body)
        else:
            self.send(404, {"error": "not found"})

    def yt_feed(self, d, body):
        """Channel, playlist or query feed; each item's nextPageToken names the next page ("" on the last)."""
        kind = body.get("feedtype", "channel")
        if kind == "playlist":
            videos = d["yt"].get(body.get("playlistID", ""), [])
        else:
            videos = d["yt"].get(body.get("channelID", ""), [])
            if kind == "query":
                words = body.get("query", "").lower()
                videos = [v for v in videos if words in (v["title"] + " " + v.get("description", "")).lower()]
        token = body.get("nextPageToken") or ""
        start = min(to_int(token[1:], 0), len(videos)) if token.startswith("P") else 0
        end = min(start + to_int(body.get("limit"), YT_PAGE), len(videos))
        next_token = "P%d" % end if end < len(videos) else ""
        base = self.server.base
        self.send(200, [{"title": v["title"], "description": v.get("description", ""),
                         "thumbnailURL": "%s/img/yt/%s.png" % (base, v["id"]), "id": v["id"],
                         "thumbnailURLHD": "%s/img/yt/%s_hd.png" % (base, v["id"]),
                         "nextPageToken": next_token, "duration": v.get("duration", ""),
                         "publishedAt": v.get("publishedAt", "")} for v in videos[start:end]])


def main():
    ap = argparse.ArgumentParser(description="Stand-in web service for the app.")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    args = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    port = server.server_address[1]
    server.base = "http://127.0.0.1:%d" % port
    server.data = Data(args.data, server.base)
    server.data.get()
    sys.stdout.write("READY %d\n" % port)
    sys.stdout.flush()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
