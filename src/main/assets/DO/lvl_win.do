# lvl_win: quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
quad Particles/coin.png 1 0 2000 0 0 0 0 1.2 4 1 0.85 0.3 1 1 0.85 0.3 0
quad Particles/spark.png 1 0 2000 0 0 6 0 1.2 0.4 1 0.85 0.3 1 1 0.85 0.3 0
quad Particles/spark.png 1 0 2000 0 0 -6 0 1.2 0.4 1 0.85 0.3 1 1 0.85 0.3 0
quad Particles/spark.png 1 0 2000 0 0 0 6 1.2 0.4 1 0.85 0.3 1 1 0.85 0.3 0
quad Particles/spark.png 1 0 2000 0 0 0 -6 1.2 0.4 1 0.85 0.3 1 1 0.85 0.3 0
quad Particles/spark.png 1 0 2000 0 0 4.2 4.2 1.2 0.4 1 0.85 0.3 1 1 0.85 0.3 0
quad Particles/spark.png 1 0 2000 0 0 -4.2 -4.2 1.2 0.4 1 0.85 0.3 1 1 0.85 0.3 0
